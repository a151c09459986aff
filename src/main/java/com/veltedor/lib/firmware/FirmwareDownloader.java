/*
 * Fetches update manifests and files from the server at ServerConfig.otaUrl. The two fetch methods
 * read an XML manifest through openFirmwareStream and a pull parser, and collect the text of
 * selected tags into a flat list in document order. Tags count only while the last model tag seen
 * carries the wanted value. downloadFirmware saves the body to a temporary file on external
 * storage, decrypts it with DesDecryptor into a byte array and deletes the file. downloadApk keeps
 * the body as a file. A null list means the manifest could not be opened, while an empty list
 * means nothing matched.
 */
package com.veltedor.lib.firmware;

import android.os.Environment;
import android.util.Log;

import com.veltedor.lib.config.DesDecryptor;
import com.veltedor.lib.config.ServerConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class FirmwareDownloader {
	public static ArrayList fetchFirmwareList()
	{
		// This is null when the URL is malformed, the response is not 200 or the connection fails.
		InputStream inputStream = openFirmwareStream("FirmwareVersion-FirmwareUpdate.xml");
		if (inputStream == null) {
			return null;
		}
		ArrayList list = new ArrayList();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(inputStream, "UTF-8");
			// The flag carries over from one start tag to the next. It is reset only by the next
			// FirmwareModel tag, so every wanted tag after a matching model is collected until
			// another model tag appears.
			boolean modelMatched = false;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType){
					case XmlPullParser.START_TAG:
						if ("FirmwareModel".equals(parser.getName())) {
							// This reads the first attribute of the tag, whatever its name.
							modelMatched = parser.getAttributeValue(0).equals("BTL026");
						}
						if (modelMatched) {
							if ("FirmwareNameA".equals(parser.getName())) {
								// nextText moves the parser to the end tag. Entries land in
								// document order, so FirmwareListLoader's indexes 0 and 1 depend
								// on FirmwareNameA coming before FirmwareNameB in the manifest.
								list.add(parser.nextText());
							}
							if ("FirmwareNameB".equals(parser.getName())) {
								list.add(parser.nextText());
							}
							if ("FirmwareVersion".equals(parser.getName())) {
								list.add(parser.nextText());
							}
							if ("AndroidAppVersion".equals(parser.getName())) {
								list.add(parser.nextText());
							}
						}
						break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static synchronized byte[] downloadFirmware(String fileName){
		byte[] data = null;
		try {
			// Every call writes to the same temporary file, and the synchronized modifier keeps
			// two calls from running at once.
			HttpURLConnection connection = (HttpURLConnection)new URL(ServerConfig.otaUrl+"/"+fileName).openConnection();
			connection.connect();
			// On a non-200 response, null is returned before anything is written to storage.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream inputStream = connection.getInputStream();
			// mkdir creates only the last folder level.
			File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "123" + "/");
			if (!dir.exists())dir.mkdir();//创建不存在的文件夹
			String filename = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/" + "123" + "/"+ "xju.bin";
			File file = new File(filename);
			FileOutputStream outputStream = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			while (true) {
				// The body is copied 1024 bytes at a time, and a read of -1 marks the end of the
				// stream.
				int read = inputStream.read(buffer);
				if (read == -1) {
					// Both streams are closed before decryptFile reads the finished file back.
					outputStream.close();
					inputStream.close();
					try {
						data = DesDecryptor.decryptFile(file);
					} catch (Exception e) {
						// 解密失败时返回 null，临时文件照样删除
					}
					Log.i("xju", "begin==delete");
					file.delete();
					return data;
				}
				outputStream.write(buffer, 0, read);
			}
		} catch (MalformedURLException e) {
			// For a connection or write failure, data is still null here, so the caller gets null.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}


	public static ArrayList fetchAppList() {
		// This uses the same parse loop as fetchFirmwareList. It is keyed on an AndroidModel tag
		// whose first attribute is "android", and collects the app name, version and data tags.
		InputStream inputStream = openFirmwareStream("apkUpgrade/apk.xml");
		if (inputStream == null) return null;

		ArrayList list = new ArrayList();
		try {
			XmlPullParserFactory factory;
			factory = XmlPullParserFactory.newInstance();

			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(inputStream, "UTF-8");
			boolean modelMatched = false;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType){
					case XmlPullParser.START_TAG:
						if ("AndroidModel".equals(parser.getName())) {
							modelMatched = parser.getAttributeValue(0).equals("android");
						}
						if (modelMatched) {
							if ("AndroidAppName".equals(parser.getName())) {
								list.add(parser.nextText());
							}
							if ("AndroidAppVersion".equals(parser.getName())) {
								list.add(parser.nextText());
							}

							if ("AndroidAppData".equals(parser.getName())) {
								list.add(parser.nextText());
							}
						}
						break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;

	}
	/**
	 * This returns true only when the whole body has been saved, and false on a non-200 response,
	 * a rejected name or an I/O error.
	 */
	public static boolean downloadApk(String apkName) throws java.security.InvalidKeyException, javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException, java.security.NoSuchAlgorithmException, javax.crypto.NoSuchPaddingException, java.security.spec.InvalidKeySpecException {
		try {
			URL apkURL=new URL(ServerConfig.otaUrl+"/apkUpgrade/"+apkName);
			Log.i("xju", apkURL+"=====apkURL");
			HttpURLConnection connection = (HttpURLConnection)apkURL.openConnection();
			connection.connect();
            if(connection.getResponseCode()!=HttpURLConnection.HTTP_OK){
            	return false;
            }else{
            	 InputStream is=connection.getInputStream();
            	 File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "btlinker_w" + "/");
     			if (!dir.exists()) {
     				dir.mkdir();//创建不存在的文件夹
     			};//判断是否存在文件夹，如果没有就先创建文件夹
     			String fileName = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/" + "btlinker_w" + "/"+apkName;
     			File file = new File(fileName);
     			// The canonical paths keep the saved file inside btlinker_w. A name such as
     			// "../x.apk" resolves outside it and gives false before any file is opened.
     			if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
     				return false;
     			}
     			FileOutputStream os=new FileOutputStream(file);
     			int read=0;
     			byte[] buffer=new byte[1024];
     			while(true){
     				read=is.read(buffer);
     				if(read==-1){
     					break;	//下载完成，直接跳出循环
     				}
     				os.write(buffer, 0, read);
     			};
     			os.close();
     			is.close();
            }
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

       return true;
	}




	//打开升级文件流
		private static InputStream openFirmwareStream(String path)
		{
			// A malformed URL leaves url null and the method returns null. On success the caller
			// owns the open stream and must close it.
			URL url = null;
			try {
				url = new URL(ServerConfig.otaUrl + "/" + path);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			if (url != null) {
				try {
					HttpURLConnection connection = (HttpURLConnection)url.openConnection();
					connection.setConnectTimeout(15000);
					connection.setRequestMethod("GET");
					// getResponseCode opens the connection itself, within the 15-second connect
					// timeout set above.
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						return connection.getInputStream();
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
					return null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}





}
