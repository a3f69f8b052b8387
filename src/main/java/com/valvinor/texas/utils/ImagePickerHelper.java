/*
 * Lets the game take a camera photo or pick a gallery image, crop it square and upload it. capture
 * and pickImg start system activities whose results come back through onActivityResult, which puts
 * the image into the shared temp file, launches the crop screen, and after cropping uploads on a
 * background thread before calling the Lua callback on the GL thread. init must run first so
 * sTempFile is set, and the caller must fill in the public upload fields and callback handle
 * before a crop result arrives.
 */
package com.valvinor.texas.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.vo.ImageDataObject;

/**
 * 用于选择图片，调用系统程序，通过onActivityResult交互
 */
public class ImagePickerHelper {
    private static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Single working file shared by all three steps: gallery copy, camera output and crop input.
     */
    private static File sTempFile = null;
    public static String _upload_url = "";
    public static String _file_name = "";
    public static String _big_file_name = "";
    /**
     * Set on the UI thread and read by the upload thread started from the crop result.
     */
    public static Bitmap bitmap = null;
    public static int _user_id = 0;
    public static int _photo_index = 1;
    public static String _app_url = "";
    /**
     * Lua function handle called after an upload attempt; zero means no callback.
     */
    public static int upload_callback_func = 0;
    public static void init ()
    {
        sTempFile = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME );

    }
    /**
     * Request code 2; the camera writes the photo to sTempFile when external storage is mounted,
     * so the result handler can crop that file directly.
     */
    public static void capture (ImageDataObject data)
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try
        {
            Uri mImageCaptureUri;

            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                mImageCaptureUri = Uri.fromFile(sTempFile);
            }
            else {
                mImageCaptureUri = Uri.parse("content://com.valvinor.texas/");
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);
            AppActivity.context.startActivityForResult(intent, 2);
        }
        catch (ActivityNotFoundException e) {
            Log.v("TakePhoto", "cannot take picture"+ e.getMessage());
        }
    }
    /**
     * Request code 1; the result carries a content URI rather than a file, so onActivityResult
     * copies it first.
     */
    public static void pickImg(ImageDataObject data){
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        AppActivity.context.startActivityForResult(photoPickerIntent, 1);
    }
    public static void onActivityResult (int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if(resultCode == Activity.RESULT_OK){
            // Request codes match those passed to startActivityForResult: 1 gallery, 2 camera, 3
            // crop.
            switch(requestCode){
                case 1:
                    try {
                        // Copies the picked content into sTempFile because the crop screen is
                        // given a file path; the output stream is closed before the input, and any
                        // failure skips cropping.
                        InputStream inputStream = AppActivity.context.getContentResolver().openInputStream(data.getData());
                        FileOutputStream fileOutputStream = new FileOutputStream(sTempFile);
                        try {
                            ImagePickerHelper.copyStream(inputStream, fileOutputStream);
                        } finally {
                            fileOutputStream.close();
                            inputStream.close();
                        }
                        startCropImage();
                    } catch (Exception e) {
                        Log.e("TakePhoto", "Error while creating temp file", e);
                    }
                    break;
                case 2:
                    startCropImage();
                    break;
                case 3:
                    final String path = data.getStringExtra("image-path");;
                    if (path != null) {
                        // The bitmap is decoded from sTempFile; the returned path is only checked
                        // for null.
                        bitmap = BitmapFactory.decodeFile(sTempFile.getPath());
                        // Upload runs off the UI thread since it does network I/O; the Lua
                        // callback fires after uploadFile returns whether or not the upload
                        // worked, because uploadFile catches its own errors.
                        new Thread() {
                            @Override
                            public void run() {
                                ImagePickerHelper.uploadFile(bitmap);
                                ((Cocos2dxActivity) AppActivity.context).runOnGLThread(new Runnable() {
                                    public void run() {
                                        if(upload_callback_func != 0){
                                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(upload_callback_func, "");
                                        }
                                    }
                                });
                            }
                        }.start();
                    }
                    break;
            }
        }
    }

    /**
     * Request code 3; asks for a 1:1 crop of the temp file with scaling on.
     */
    private static void startCropImage() {

        Intent intent = new Intent(AppActivity.context, CropImage.class);
        intent.putExtra("image-path", sTempFile.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        AppActivity.context.startActivityForResult(intent, 3);
    }

    /**
     * Writes exactly the count each read returned, so a short final chunk is copied correctly;
     * neither stream is closed here, which is left to the caller.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Returns the same Bitmap when it already has the target size, otherwise a filtered copy
     * stretched to exactly that size without keeping aspect ratio: 1200x900 becomes 640x640.
     */
    private static Bitmap resizeBitmap(Bitmap myBitmap, int newWidth, int newHeight)
    {
        Bitmap resizeBitmap;
        // 获得图片的宽，高
        int width = myBitmap.getWidth();
        int height = myBitmap.getHeight();
        if (width == newWidth && height == newHeight)
        {
            Log.v("Test", "bitmap width" + width + "height " + height);
            resizeBitmap = myBitmap;
        }
        else
        {
            Log.v("Test","not "+ newWidth +" bitmap width" + width + "height " + height);
            // 获取新的bitmap
            resizeBitmap =Bitmap.createScaledBitmap(myBitmap, newWidth, newHeight, true);
        }
        return resizeBitmap;
    }

    /**
     * 提交服务器
     * @param btp
     */
    static void uploadFile(Bitmap btp)
    {
        // Writes the same 640x640 JPEG at quality 30 to both _file_name and _big_file_name, then
        // posts the bytes read back from _file_name. A failure while writing is logged and the
        // upload is still tried.
        Bitmap mBitmap = resizeBitmap(btp,640,640);

        // The body starts with the line "--Pocket" and ends with the closing line "--Pocket--", to
        // match the boundary "Pocket" in the Content-Type header; the name "userfile" and a file
        // name of _user_id.jpg identify the part.
        String end = "\r\n--Pocket--\r\n";
        String start = "\r\n--Pocket\r\n";
        String boundary = "Pocket";
        String picName = _user_id+".jpg";
        File file = new File(_file_name);
        Log.v("logdemo","upload file:"+ _file_name +", picName = " + picName+" _upload_url = " + _upload_url);
        Log.v("logdemo","big_file_name = " + _big_file_name);
        try{
            FileOutputStream out = new FileOutputStream(file);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
            out.flush();
            out.close();

            File file2 = new File(_big_file_name);
            out = new FileOutputStream(file2);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
            out.flush();
            out.close();

            if(new File(_file_name).exists()){
                Log.e("File","File " + _file_name +" exists");
            }
        } catch(Exception e){
            Log.e("File",e.getMessage());
        }

        try{
            URL url = new URL(_upload_url);
            HttpURLConnection con =  (HttpURLConnection)url.openConnection();
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "multipart/form-data;boundary="+ boundary);
            DataOutputStream ds = new DataOutputStream( con.getOutputStream());
            ds.writeBytes(start);
            ds.writeBytes("Content-Disposition: form-data; name=\"userfile\"; filename=\""+picName +"\""+"\r\n"+"Content-Type: application/octet-stream" +"\r\n"+"\r\n");
            // The file is streamed into the request body in 1024-byte chunks between the part
            // header and the closing boundary.
            FileInputStream fStream = new FileInputStream(_file_name);
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int length = -1;
            while((length = fStream.read(buffer))!= -1){
                ds.write(buffer, 0, length);
            }
            ds.writeBytes(end);
            fStream.close();
            ds.flush();
            // Reading the response completes the request; each byte is appended as one char.
            InputStream is = con.getInputStream();
            int ch;
            StringBuffer b = new StringBuffer();
            while((ch = is.read())!=-1){
                b.append((char) ch);
            }
            Log.v("logdemo", "上传成功"+b.toString().trim());
            ds.close();
            is.close();
            con.disconnect();
        }catch(Exception e){
            Log.v("logdemo", "上传失败"+e);
            e.printStackTrace();
        }
    }

}
