/*
 * Reads and writes files in the app's internal files directory, each addressed by a bare file name
 * joined to that directory. Objects go through Java serialization, and bitmaps are encoded as PNG
 * or JPEG; deleteFile removes a file. The path and stream fields are reassigned by each call
 * rather than passed between methods, so one instance holds the streams of its last call.
 */
package com.cyvitia.crossword.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvitia.crossword.helpers.ALog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class WriteObjectFile {

    private String filePath;
    private FileInputStream fileIn;
    private ObjectInputStream objectIn;
    
    private Object outputObject;
    
    private Context context;
    private ObjectOutputStream objectOut;
    private FileOutputStream fileOut;

    public WriteObjectFile(Context context){
        this.context = context;
    }

    /**
     * Returns null when the file does not exist. BitmapFactory.decodeFile also returns null,
     * rather than throwing, for content it cannot decode.
     */
    public Bitmap readBitmap(String filename) {
    	ALog.print("restore img readBitmap 1 " + filename);
    	String path = context.getApplicationContext().getFilesDir().getAbsolutePath()+"/" + filename;
    	File file = new File(path);
    	ALog.print("restore img readBitmap 2 " + file.exists());
    	if(file.exists()) {
    		try {
    			Bitmap bOut = BitmapFactory.decodeFile(file.getAbsolutePath());
    			ALog.print("restore img readBitmap 3 ");
		        return bOut;
    		} catch (Exception e) {
    			ALog.print("restore img readBitmap error " + e.getMessage());
    			return null;
    		}
    	}
    	return null;
    }
    
    /**
     * Deserializes the single object stored in filename. A missing file, an I/O error or an
     * unknown class is logged and yields null, because outputObject is reset to null first.
     */
    public Object readObject(String filename) {
        try {
            outputObject = null;
            objectIn = null;
            fileIn = null;
            filePath = context.getApplicationContext().getFilesDir().getAbsolutePath()+"/" + filename;
            fileIn = new FileInputStream(filePath);
            objectIn = new ObjectInputStream(fileIn);
            outputObject = objectIn.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        } catch (ClassNotFoundException e){
            e.printStackTrace();
        } finally {
            // Closing the ObjectInputStream also closes the FileInputStream under it, so fileIn is
            // closed directly only when wrapping it failed.
            if(objectIn != null){
                try{
                    objectIn.close();
                } catch (IOException e){
                    e.printStackTrace();
                }
            } else if(fileIn != null){
                try{
                    fileIn.close();
                } catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
        return outputObject;
    }

    /**
     * isBonus selects lossless PNG; otherwise the image is saved as JPEG at maximum quality 100.
     * The image is encoded to memory first and then written out, replacing anything already in the
     * file.
     */
    public void writeBitmap(Bitmap bitmap, boolean isBonus,  String filename) throws IOException {
    	ALog.print("restore img writeBitmap 1 " + filename);
    	String path = context.getApplicationContext().getFilesDir().getAbsolutePath()+"/" + filename;
    	File file = new File(path);
    	ALog.print("restore img writeBitmap 1_2 " + file.exists());
        try {
	    	ALog.print("restore img writeBitmap 2 ");
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    	ALog.print("restore img writeBitmap 3 ");
    	try {
	    	if(isBonus) {
	    		ALog.print("restore img writeBitmap 4 ");
	    		bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bytes);
	    	} else {
	    		ALog.print("restore img writeBitmap 5 ");
	    		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
	    	}
    	} catch (Exception e) {}
    	try {
	    	ALog.print("restore img writeBitmap 6 ");
	    	byte[] bitmapdata = bytes.toByteArray();
	
	    	FileOutputStream fos = new FileOutputStream(file);
	    	try {
	    		fos.write(bitmapdata);
	    		fos.flush();
	    	} finally {
	    		fos.close();
	    	}
	    	ALog.print("restore img writeBitmap 7 ");
    	} catch (FileNotFoundException e) {
    		ALog.print("restore img writeBitmap error " + e.getMessage());
    		e.printStackTrace();
    	}
    }
    
    /**
     * Serializes object into filename, replacing the file. The object must be Serializable
     * (DownloadJsonIfNeeded passes a String); otherwise writeObject throws an IOException, which
     * is logged.
     */
    public void writeObject(Object object, String filename){
        try {
        	ALog.print("getJSONFromUrlWithoutDownloading parseCrosswordsList 5_7_1 " + object.toString());
        	filePath = context.getApplicationContext().getFilesDir().getAbsolutePath()+"/" + filename;
            fileOut = new FileOutputStream(filePath);
            ALog.print("getJSONFromUrlWithoutDownloading parseCrosswordsList 5_7_2 " + filePath);
            objectOut = new ObjectOutputStream(fileOut);
            objectOut.writeObject(object);
            ALog.print("getJSONFromUrlWithoutDownloading parseCrosswordsList 5_7_3 ");
            fileOut.getFD().sync();
            ALog.print("getJSONFromUrlWithoutDownloading parseCrosswordsList 5_7_5 ");
        } catch (IOException e) {
        	ALog.print("getJSONFromUrlWithoutDownloading parseCrosswordsList 5_7_4 " + e.getMessage());
            e.printStackTrace();
        } finally {
        	ALog.print("getJSONFromUrlWithoutDownloading parseCrosswordsList 5_7_6 ");
            // Closing objectOut also closes fileOut, which it wraps.
            if(objectOut != null){
                try {
                	ALog.print("getJSONFromUrlWithoutDownloading parseCrosswordsList 5_7_7 ");
                    objectOut.close();
                } catch (IOException e){
                	ALog.print("getJSONFromUrlWithoutDownloading parseCrosswordsList 5_7_8 " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * File.delete reports failure, such as a missing file, by returning false, which is ignored
     * here, so deleting an absent file does nothing.
     */
    public void deleteFile(String fileName) {
    	File dir = new File(context.getApplicationContext().getFilesDir().getAbsolutePath());
    	File file = new File(dir, fileName);
    	try {
    		file.delete();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
}
