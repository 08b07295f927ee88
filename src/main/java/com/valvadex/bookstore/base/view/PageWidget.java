/*
 * Draws a page-turn curl: the current page bitmap is peeled back from one screen corner toward a
 * touch point, revealing the next page bitmap, with gradient shadows along the fold. setCorner
 * picks the corner (top-left until it is called), and setPages supplies both bitmaps. handleTouch
 * then moves touchPoint, and onDraw rebuilds all fold geometry from touchPoint and the corner on
 * every frame. On release, handleTouch either starts the Scroller, whose positions computeScroll
 * copies into touchPoint frame by frame, or snaps the point back to the corner. It decides using
 * touchDistance, which only onDraw computes.
 */
package com.valvadex.bookstore.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

public class PageWidget extends View {
	/**
	 * Corner being peeled: cornerX is always 0 or screenWidth and cornerY is 0 or screenHeight,
	 * assigned only by setCorner.
	 */
	private int cornerX = 0;
	private int cornerY = 0;
	private Path pagePath;
	/**
	 * Both must be set through setPages before the first onDraw, which draws them without a check.
	 */
	Bitmap currentPage = null;
	Bitmap nextPage = null;

	/**
	 * Drag point from which all the Bézier fold points below are rebuilt on each onDraw.
	 */
	PointF touchPoint = new PointF();
	PointF bezierStart = new PointF();
	PointF horizontalControl = new PointF();
	PointF horizontalMid = new PointF();
	PointF horizontalIntersection = new PointF();
	PointF cornerEnd = new PointF();
	PointF verticalControl = new PointF();
	PointF verticalMid = new PointF();
	PointF verticalIntersection = new PointF();

	private int screenWidth;
	private int screenHeight;
	float midX;
	float midY;
	boolean diagonal;
	float rotation;
	Paint paint;
	Matrix matrix;
	ColorMatrixColorFilter colorFilter;
	/**
	 * 3x3 values for matrix; onDraw fills entries 0, 1, 3 and 4 with a reflection, while the
	 * translation entries stay zero and the last stays 1.
	 */
	float[] shadowMatrix = new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 1.0f };
	/**
	 * Screen diagonal, used as the length of every shadow strip so a strip spans the screen at any
	 * rotation.
	 */
	float diagonalLength;
	/**
	 * Distance from touchPoint to the corner as of the last onDraw; handleTouch reads it on
	 * release.
	 */
	float touchDistance;
	/**
	 * Drives the release animation; computeScroll copies its current position into touchPoint.
	 */
	Scroller scroller;
	GradientDrawable pageShadowRight;
	GradientDrawable pageShadowLeft;
	GradientDrawable backShadowRight;
	GradientDrawable backShadowLeft;
	int[] backShadowColors;
	GradientDrawable foldShadowLeft;
	GradientDrawable foldShadowRight;
	GradientDrawable foldShadowTop;
	GradientDrawable foldShadowBottom;
	int[] foldShadowColors;
	private Path shadowPath;

	/**
	 * Takes the size directly instead of reading display metrics, so any Context works here; the
	 * rest repeats the defStyle constructor's setup, and the two must be changed together.
	 */
	public PageWidget(Context context, int width, int height) {
		super(context);
		screenWidth = width;
		screenHeight = height;
		diagonalLength = (float) Math.hypot(screenWidth, screenHeight);
		pagePath = new Path();
		shadowPath = new Path();
		initShadows();

		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		ColorMatrix colorMatrix = new ColorMatrix();
		// Filter for the flap's back: each colour channel becomes 0.55 times itself plus 80, and
		// alpha becomes 0.2 times alpha, so a channel of 255 maps to about 220 and 0 maps to 80.
		float scale = 0.55F;
		float offset = 80F;
		colorMatrix
				.set(new float[] { scale, 0, 0, 0, offset, 0, scale, 0, 0, offset, 0, 0, scale,
						0, offset, 0, 0, 0, 0.2F, 0 });
		colorFilter = new ColorMatrixColorFilter(colorMatrix);

		matrix = new Matrix();
		scroller = new Scroller(getContext());

		// Starting just off corner (0,0) keeps midX and midY different from cornerX and cornerY,
		// so the divisions in onDraw have non-zero denominators.
		touchPoint.x = 0.01f;
		touchPoint.y = 0.01f;
	}

	public PageWidget(Context context) {
		this(context, null);
	}

	public PageWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PageWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 获得屏幕的大小
		DisplayMetrics display = new DisplayMetrics();
		// The cast requires an Activity context; any other Context throws ClassCastException here.
		Activity mainActivity = (Activity) context;
		mainActivity.getWindowManager().getDefaultDisplay().getMetrics(display);
		screenWidth = display.widthPixels;
		screenHeight = display.heightPixels;
		diagonalLength = (float) Math.hypot(screenWidth, screenHeight);

		pagePath = new Path();
		shadowPath = new Path();
		initShadows();

		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		ColorMatrix colorMatrix = new ColorMatrix();
		float scale = 0.55F;
		float offset = 80F;
		colorMatrix
				.set(new float[] { scale, 0, 0, 0, offset, 0, scale, 0, 0, offset, 0, 0, scale,
						0, offset, 0, 0, 0, 0.2F, 0 });
		colorFilter = new ColorMatrixColorFilter(colorMatrix);

		matrix = new Matrix();
		scroller = new Scroller(getContext());

		touchPoint.x = 0.01f;
		touchPoint.y = 0.01f;
	}

	/**
	 * Writes each line as y = slope*x + intercept and solves slope1*x + intercept1 = slope2*x +
	 * intercept2; the intercept form (x1*y2 - x2*y1)/(x1 - x2) equals y1 - slope*x1. Example:
	 * lines through (0,0),(2,2) and (0,2),(2,0) give slopes 1 and -1 and intercepts 0 and 2, so x
	 * = 2/2 = 1 and y = 1.
	 */
	private static PointF computeIntersection(PointF line1Start,
			PointF line1End, PointF line2Start, PointF line2End) {
		PointF resultPoint = new PointF();
		float slope1 = (line1End.y - line1Start.y)
				/ (line1End.x - line1Start.x);
		float intercept1 = (line1Start.x * line1End.y - line1End.x
				* line1Start.y)
				/ (line1Start.x - line1End.x);
		float slope2 = (line2End.y - line2Start.y)
				/ (line2End.x - line2Start.x);
		float intercept2 = (line2Start.x * line2End.y - line2End.x
				* line2Start.y)
				/ (line2Start.x - line2End.x);
		resultPoint.x = (intercept2 - intercept1) / (slope1 - slope2);
		resultPoint.y = slope1 * resultPoint.x + intercept1;
		return resultPoint;
	}

	/**
	 * Each gradient is built in mirrored orientations so onDraw can pick the one facing the right
	 * way for the current diagonal setting.
	 */
	private void initShadows() {
		int[] pageShadowColors = new int[] { 0x333333, 0xb0333333 };
		pageShadowRight = new GradientDrawable(
				GradientDrawable.Orientation.RIGHT_LEFT, pageShadowColors);
		pageShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		pageShadowLeft = new GradientDrawable(
				GradientDrawable.Orientation.LEFT_RIGHT, pageShadowColors);
		pageShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		backShadowColors = new int[] { 0xff111111, 0x111111 };
		backShadowRight = new GradientDrawable(
				GradientDrawable.Orientation.RIGHT_LEFT, backShadowColors);
		backShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		backShadowLeft = new GradientDrawable(
				GradientDrawable.Orientation.LEFT_RIGHT, backShadowColors);
		backShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		foldShadowColors = new int[] { 0x80111111, 0x111111 };
		foldShadowLeft = new GradientDrawable(
				GradientDrawable.Orientation.LEFT_RIGHT, foldShadowColors);
		foldShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		foldShadowRight = new GradientDrawable(
				GradientDrawable.Orientation.RIGHT_LEFT, foldShadowColors);
		foldShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		foldShadowTop = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, foldShadowColors);
		foldShadowTop.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		foldShadowBottom = new GradientDrawable(
				GradientDrawable.Orientation.BOTTOM_TOP, foldShadowColors);
		foldShadowBottom.setGradientType(GradientDrawable.LINEAR_GRADIENT);

	}

	/**
	 * Cancels an unfinished release animation, leaving touchPoint where computeScroll last put it.
	 */
	public final void stopScroll() {
		if (!scroller.isFinished())
			scroller.abortAnimation();
	}

	/**
	 * Snaps the corner to the screen quadrant holding (x, y); screenWidth / 2 is integer division,
	 * so a width of 481 splits at 240. diagonal is set for the bottom-left and top-right corners,
	 * and it flips the side on which onDraw places every shadow.
	 */
	public final void setCorner(float x, float y) {
		if (x <= screenWidth / 2) {
			cornerX = 0;
		} else {
			cornerX = screenWidth;
		}
		if (y <= screenHeight / 2) {
			cornerY = 0;
		} else {
			cornerY = screenHeight;
		}
		if (((cornerX == 0) && (cornerY == screenHeight))
				|| ((cornerX == screenWidth) && (cornerY == 0))) {
			diagonal = true;
		} else {
			diagonal = false;
		}
	}

	/**
	 * Updates only size and diagonal; a corner already chosen keeps its old coordinates until
	 * setCorner runs again.
	 */
	public final void setSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
		diagonalLength = (float) Math.hypot(width, height);
	}

	/**
	 * Stores the references; onDraw draws both unscaled at (0,0).
	 */
	public final void setPages(Bitmap currentPage, Bitmap nextPage) {
		this.currentPage = currentPage;
		this.nextPage = nextPage;
	}

	/**
	 * Returns true on every path, so the caller can report the event as consumed; a move updates
	 * the point and redraws, while a down only records it.
	 */
	public final boolean handleTouch(MotionEvent event) {
		int dx;
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			touchPoint.x = event.getX();
			touchPoint.y = event.getY();
			postInvalidate();
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchPoint.x = event.getX();
			touchPoint.y = event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// A drag longer than a tenth of the width (48 px on a 480-px screen) animates the page
			// away over 1200 ms; a shorter one snaps back to the corner.
			if (touchDistance > screenWidth / 10) {
				int dy;
				// A right corner ends the point at x = -screenWidth, so on a 480-px screen a touch
				// at x = 400 gets dx = -880; a left corner ends it at 2 * screenWidth. Vertically
				// it ends at screenHeight for a bottom corner and at y = 1 for a top one.
				if (cornerX > 0) {
					dx = -(int) (screenWidth + touchPoint.x);
				} else {
					dx = (int) (screenWidth - touchPoint.x + screenWidth);
				}

				if (cornerY > 0) {
					dy = (int) (screenHeight - touchPoint.y);
				} else {
					dy = (int) (1 - touchPoint.y);
				}
				scroller.startScroll((int) touchPoint.x, (int) touchPoint.y,
						dx, dy, 1200);
			} else {
				// Stopping 0.09 px inside the corner draws the page almost flat while keeping the
				// fold denominators non-zero.
				touchPoint.x = cornerX - 0.09F;
				touchPoint.y = cornerY - 0.09F;

			}
			postInvalidate();
		}

		return true;
	}

	/**
	 * True for the top-left and bottom-left corners.
	 */
	public final boolean isCornerLeft() {
		return (cornerX <= 0);
	}

	/**
	 * Each frame of a running scroll moves touchPoint and requests another draw, which is how the
	 * release animates.
	 */
	@Override
	public void computeScroll() {
		super.computeScroll();
		if (scroller.computeScrollOffset()) {
			float x = scroller.getCurrX();
			float y = scroller.getCurrY();
			touchPoint.x = x;
			touchPoint.y = y;
			postInvalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(0xffaaaaaa);
		// The fold line is the perpendicular bisector of touch and corner; the two control points
		// are where it meets the corner's horizontal and vertical edges. Example: corner (480,
		// 800) and touch (400, 700) give mid (440, 750), horizontalControl.x = 440 - 50*50/40 =
		// 377.5 and verticalControl.y = 750 - 40*40/50 = 718.
		midX = (touchPoint.x + cornerX) / 2;
		midY = (touchPoint.y + cornerY) / 2;
		horizontalControl.x = midX - (cornerY - midY) * (cornerY - midY)
				/ (cornerX - midX);
		horizontalControl.y = cornerY;
		verticalControl.x = cornerX;
		verticalControl.y = midY - (cornerX - midX) * (cornerX - midX)
				/ (cornerY - midY);

		// The curve starts half as far again from the corner as its control point: 377.5 - 102.5/2
		// = 326.25 in the example, and cornerEnd.y becomes 718 - 82/2 = 677.
		bezierStart.x = horizontalControl.x - (cornerX - horizontalControl.x)
				/ 2;
		bezierStart.y = cornerY;
		// 贝塞尔起点超出屏幕时，按比例收回触摸点
		if ((touchPoint.x > 0) && (touchPoint.x < screenWidth)) {
			if ((bezierStart.x < 0) || (bezierStart.x > screenWidth)) {
				if (bezierStart.x < 0) {
					bezierStart.x = screenWidth - bezierStart.x;
				}
				float abs0 = Math.abs(cornerX - touchPoint.x);
				float abs1 = screenWidth * abs0 / bezierStart.x;
				touchPoint.x = Math.abs(cornerX - abs1);
				float abs2 = Math.abs(cornerX - touchPoint.x)
						* Math.abs(cornerY - touchPoint.y) / abs0;
				touchPoint.y = Math.abs(cornerY - abs2);
				midX = (touchPoint.x + cornerX) / 2;
				midY = (touchPoint.y + cornerY) / 2;
				horizontalControl.x = midX - (cornerY - midY)
						* (cornerY - midY) / (cornerX - midX);
				horizontalControl.y = cornerY;
				verticalControl.x = cornerX;
				verticalControl.y = midY - (cornerX - midX) * (cornerX - midX)
						/ (cornerY - midY);
				bezierStart.x = horizontalControl.x
						- (cornerX - horizontalControl.x) / 2;
			}
		}
		cornerEnd.x = cornerX;
		cornerEnd.y = verticalControl.y - (cornerY - verticalControl.y) / 2;
		// Used below to size the back shadow and read by handleTouch on release.
		touchDistance = ((float) Math.hypot(touchPoint.x - cornerX,
				touchPoint.y - cornerY));
		// Each intersection is where the line from the touch to a control point meets the line
		// from bezierStart to cornerEnd, giving the end of one fold curve.
		horizontalIntersection = computeIntersection(touchPoint,
				horizontalControl, bezierStart, cornerEnd);
		verticalIntersection = computeIntersection(touchPoint, verticalControl,
				bezierStart, cornerEnd);
		// (start + 2*control + end)/4 is the point at t = 0.5 on each quadratic Bézier.
		horizontalMid.x = (bezierStart.x + horizontalControl.x * 2 + horizontalIntersection.x) / 4;
		horizontalMid.y = (bezierStart.y + horizontalControl.y * 2 + horizontalIntersection.y) / 4;
		verticalMid.x = (cornerEnd.x + verticalControl.x * 2 + verticalIntersection.x) / 4;
		verticalMid.y = (cornerEnd.y + verticalControl.y * 2 + verticalIntersection.y) / 4;
		Bitmap pageBitmap = currentPage;
		// pagePath encloses the peeled-off corner; XOR against the full clip draws the current
		// page everywhere outside it.
		pagePath.reset();
		pagePath.moveTo(bezierStart.x, bezierStart.y);
		pagePath.quadTo(horizontalControl.x, horizontalControl.y,
				horizontalIntersection.x, horizontalIntersection.y);
		pagePath.lineTo(touchPoint.x, touchPoint.y);
		pagePath.lineTo(verticalIntersection.x, verticalIntersection.y);
		pagePath.quadTo(verticalControl.x, verticalControl.y, cornerEnd.x,
				cornerEnd.y);
		pagePath.lineTo(cornerX, cornerY);
		pagePath.close();
		canvas.save();
		canvas.clipPath(pagePath, Region.Op.XOR);
		canvas.drawBitmap(pageBitmap, 0, 0, null);
		canvas.restore();

		Bitmap nextPageBitmap = nextPage;
		// The polygon from bezierStart through both curve midpoints to cornerEnd and the corner is
		// the uncovered part of the next page.
		shadowPath.reset();
		shadowPath.moveTo(bezierStart.x, bezierStart.y);
		shadowPath.lineTo(horizontalMid.x, horizontalMid.y);
		shadowPath.lineTo(verticalMid.x, verticalMid.y);
		shadowPath.lineTo(cornerEnd.x, cornerEnd.y);
		shadowPath.lineTo(cornerX, cornerY);
		shadowPath.close();
		// Angle of the fold line, used to rotate the shadow strips so they lie along it.
		rotation = (float) Math.toDegrees(Math.atan2(horizontalControl.x
				- cornerX, verticalControl.y - cornerY));
		GradientDrawable pageShadow;
		int pageShadowLeft, pageShadowRight;
		// The back shadow is a strip a quarter of touchDistance wide, starting at bezierStart;
		// diagonal corners put it on the other side.
		if (diagonal) {
			pageShadowLeft = (int) bezierStart.x;
			pageShadowRight = (int) (bezierStart.x + touchDistance / 4);
			pageShadow = this.backShadowLeft;
		} else {
			pageShadowLeft = (int) (bezierStart.x - touchDistance / 4);
			pageShadowRight = (int) bezierStart.x;
			pageShadow = this.backShadowRight;
		}
		canvas.save();
		canvas.clipPath(pagePath, Region.Op.INTERSECT);
		canvas.clipPath(shadowPath, Region.Op.INTERSECT);
		canvas.drawBitmap(nextPageBitmap, 0, 0, null);
		canvas.rotate(rotation, bezierStart.x, bezierStart.y);
		pageShadow.setBounds(pageShadowLeft, (int) bezierStart.y,
				pageShadowRight, (int) (diagonalLength + bezierStart.y));
		pageShadow.draw(canvas);
		canvas.restore();
		// The angle and the 35.35-px offset place a point beside the touch; the polygons from it
		// through the touch to each control point outline the flap's shadow on the current page.
		double angle = 0;
		if (diagonal) {
			angle = Math.PI / 4 - Math.atan2(horizontalControl.y
					- touchPoint.y, touchPoint.x - horizontalControl.x);
		} else {
			angle = Math.PI / 4 - Math.atan2(touchPoint.y - horizontalControl.y,
					touchPoint.x - horizontalControl.x);
		}
		double offsetX = Math.cos(angle) * 35.35;
		double offsetY = Math.sin(angle) * 35.35;
		float foldX = (float) (offsetX + touchPoint.x);
		float foldY = 0;
		if (diagonal) {
			foldY = (float) (offsetY + touchPoint.y);
		} else {
			foldY = (float) (touchPoint.y - offsetY);
		}
		shadowPath.reset();
		shadowPath.moveTo(foldX, foldY);
		shadowPath.lineTo(touchPoint.x, touchPoint.y);
		shadowPath.lineTo(horizontalControl.x, horizontalControl.y);
		shadowPath.lineTo(bezierStart.x, bezierStart.y);
		shadowPath.close();
		// Clipping outside pagePath and inside the polygon keeps this 25-px strip on the visible
		// current page only.
		canvas.save();
		canvas.clipPath(pagePath, Region.Op.XOR);
		canvas.clipPath(shadowPath, Region.Op.INTERSECT);
		if (diagonal) {
			pageShadowLeft = (int) (horizontalControl.x);
			pageShadowRight = (int) horizontalControl.x + 25;
			pageShadow = this.foldShadowLeft;
		} else {
			pageShadowLeft = (int) (horizontalControl.x - 25);
			pageShadowRight = (int) horizontalControl.x + 1;
			pageShadow = this.foldShadowRight;
		}
		float mx = horizontalControl.x;
		float my = horizontalControl.y;
		canvas.rotate((float) Math.toDegrees(Math.atan2(touchPoint.x - mx, my
				- touchPoint.y)), mx, my);
		pageShadow.setBounds(pageShadowLeft, (int) (my - diagonalLength),
				pageShadowRight, (int) my);
		pageShadow.draw(canvas);
		canvas.restore();
		shadowPath.reset();
		shadowPath.moveTo(foldX, foldY);
		shadowPath.lineTo(touchPoint.x, touchPoint.y);
		shadowPath.lineTo(verticalControl.x, verticalControl.y);
		shadowPath.lineTo(cornerEnd.x, cornerEnd.y);
		shadowPath.close();
		canvas.save();
		canvas.clipPath(pagePath, Region.Op.XOR);
		canvas.clipPath(shadowPath, Region.Op.INTERSECT);
		if (diagonal) {
			pageShadowLeft = (int) verticalControl.y;
			pageShadowRight = (int) (verticalControl.y + 25);
			pageShadow = this.foldShadowTop;
		} else {
			pageShadowLeft = (int) (verticalControl.y - 25);
			pageShadowRight = (int) (verticalControl.y + 1);
			pageShadow = this.foldShadowBottom;
		}
		mx = verticalControl.x;
		my = verticalControl.y;
		canvas.rotate((float) Math.toDegrees(Math.atan2(verticalControl.y
				- touchPoint.y, verticalControl.x - touchPoint.x)), mx, my);
		// Above the top edge the vertical offset is taken from screenHeight instead; if
		// verticalControl is then farther from the origin than diagonalLength, the strip is
		// shifted left by that distance.
		float distanceY = 0;
		if (my < 0) {
			distanceY = my - screenHeight;
		} else {
			distanceY = my;
		}
		int verticalDistance = (int) Math.hypot(mx, distanceY);
		if (verticalDistance > diagonalLength) {
			pageShadow.setBounds((int) (mx - 25) - verticalDistance,
					pageShadowLeft, (int) (mx + diagonalLength)
							- verticalDistance, pageShadowRight);
		} else {
			pageShadow.setBounds((int) (mx - diagonalLength), pageShadowLeft,
					(int) (mx), pageShadowRight);
		}
		pageShadow.draw(canvas);
		canvas.restore();
		pageBitmap = currentPage;
		// Smaller of the two half-distances from the control points toward the curve ends; in the
		// example, |703/2 - 377.5| = 26.5 and |1395/2 - 718| = 21, so the width is 21, with both
		// sums truncated and halved as integers.
		float frontShadowWidth = Math.min(Math.abs((int) (bezierStart.x + horizontalControl.x)
						/ 2 - horizontalControl.x), Math.abs((int) (cornerEnd.y + verticalControl.y)
						/ 2 - verticalControl.y));
		// This polygon through both curve midpoints, the intersections and the touch is the flap
		// itself.
		shadowPath.reset();
		shadowPath.moveTo(verticalMid.x, verticalMid.y);
		shadowPath.lineTo(horizontalMid.x, horizontalMid.y);
		shadowPath.lineTo(horizontalIntersection.x, horizontalIntersection.y);
		shadowPath.lineTo(touchPoint.x, touchPoint.y);
		shadowPath.lineTo(verticalIntersection.x, verticalIntersection.y);
		shadowPath.close();
		if (diagonal) {
			pageShadowLeft = (int) (bezierStart.x - 1);
			pageShadowRight = (int) (bezierStart.x + frontShadowWidth + 1);
			pageShadow = this.pageShadowLeft;
		} else {
			pageShadowLeft = (int) (bezierStart.x - frontShadowWidth - 1);
			pageShadowRight = (int) (bezierStart.x + 1);
			pageShadow = this.pageShadowRight;
		}
		canvas.save();
		canvas.clipPath(pagePath);
		canvas.clipPath(shadowPath, Region.Op.INTERSECT);
		paint.setColorFilter(colorFilter);
		// 以折线为轴镜像当前页，绘制翻起部分的背面
		float dx = cornerX - horizontalControl.x;
		float dy = verticalControl.y - cornerY;
		float length = (float) Math.hypot(dx, dy);
		dx /= length;
		dy /= length;
		shadowMatrix[0] = (1 - 2 * dy * dy);
		shadowMatrix[1] = (2 * dx * dy);
		shadowMatrix[3] = shadowMatrix[1];
		shadowMatrix[4] = (1 - 2 * dx * dx);
		matrix.reset();
		matrix.setValues(shadowMatrix);
		// Moving horizontalControl to the origin first and back afterwards makes the mirror line
		// pass through it rather than through (0,0).
		matrix.preTranslate(-horizontalControl.x, -horizontalControl.y);
		matrix.postTranslate(horizontalControl.x, horizontalControl.y);
		canvas.drawBitmap(pageBitmap, matrix, paint);
		// Cleared so that later draws with paint are unfiltered.
		paint.setColorFilter(null);
		// Same rotation as the back shadow, so the front shadow lies along the flap's fold edge.
		canvas.rotate(rotation, bezierStart.x, bezierStart.y);
		pageShadow.setBounds(pageShadowLeft, (int) bezierStart.y,
				pageShadowRight, (int) (bezierStart.y + diagonalLength));
		pageShadow.draw(canvas);
		canvas.restore();
	}
}
