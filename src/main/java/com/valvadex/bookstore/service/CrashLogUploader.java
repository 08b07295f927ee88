/*
 * Worker thread that uploads crash logs. It lists the .log files in the owning service's
 * logDirectory, reads each one whole, and sends the bytes as the body of an unencrypted HTTP
 * request. A file is deleted only when the reply map's "result" entry is "success". A failure on
 * one file is printed and the loop moves to the next, and the service is stopped once the loop
 * ends.
 */
package com.valvadex.bookstore.service;

import com.valvadex.bookstore.net.HttpRequestTask;
import com.valvadex.bookstore.net.UnEncryptionRequestParcelable;
import com.valvadex.bookstore.util.file.FileUtils;
import com.valvadex.bookstore.vo.ParcelMap;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

final class CrashLogUploader extends Thread{
	
	final CrashReportService service;

	CrashLogUploader(CrashReportService service) {
		this.service = service;
	}

	public final void run(){
		// A null or empty listing skips the loop. Names are resolved against logDirectory again
		// when reading and when deleting.
		String crashLogs[] = FileUtils.listFiles(service.logDirectory, ".log");
		if(crashLogs != null && crashLogs.length > 0){
			for(int i=0;i<crashLogs.length;i++){
				try {
					byte[] body = null;
					try{
						File logfile = new File(service.logDirectory, crashLogs[i]);
						FileInputStream fin = new FileInputStream(logfile);
						body = FileUtils.readBytes(fin);
					}catch(Throwable e){
						e.printStackTrace();
					}
					HashMap<String, String> headers = new HashMap<String, String>();
					UnEncryptionRequestParcelable request = new UnEncryptionRequestParcelable("http://crashlog.example/exception/once_record/reader");
					request.setHeaders(headers);
					request.setBody(body);
					HttpRequestTask httpRequestTask = new HttpRequestTask(request);
					try{
						httpRequestTask.execute();
						ParcelMap result = httpRequestTask.getResultMap();
						if(result != null){
							Object status = result.get("result");
							if("success".equals(status)){
								File logfile = new File(service.logDirectory, crashLogs[i]);
								if(logfile.isFile() && logfile.exists()){
									logfile.delete();
								}
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		service.stopSelf();
	}
}
