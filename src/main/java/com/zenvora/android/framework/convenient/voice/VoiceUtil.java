/*
 * Records microphone audio as AMR narrow-band into a file under external storage, keeping one
 * shared MediaRecorder in a static field. startRecord stops any current recording, builds a new
 * recorder, then prepares and starts it. On failure it releases the recorder and rethrows.
 * stopRecord always releases and clears the field, so a second call does nothing.
 */
package com.zenvora.android.framework.convenient.voice;

import android.media.MediaRecorder;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class VoiceUtil {
    private static MediaRecorder mediaRecorder;
    private static void initMediaRecorder(String folderName , String saveFileName) throws IOException {
        String basePath = Environment.getExternalStorageDirectory().getPath();
        // An empty folderName puts the file directly in the storage root, e.g. ("", "a.amr") gives
        // root/a.amr.
        File saveDir = new File(basePath + (TextUtils.isEmpty(folderName)?"":"/" + folderName));
        File saveFile = new File(saveDir.getPath() , saveFileName);
        // The folder is created only when the file must be made and a folder was named.
        if (!saveFile.exists() || !saveFile.isFile()){
            if (!TextUtils.isEmpty(folderName)){
                saveDir.mkdirs();
            }
            saveFile.createNewFile();
        }
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setOutputFile(saveFile.getPath());
    }

    public static void startRecord(String folderName , String saveFileName) throws IOException {
        // A blank file name returns at once, leaving any running recording untouched.
        if (TextUtils.isEmpty(saveFileName)) return;
        stopRecord();
        try {
            initMediaRecorder(folderName , saveFileName);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            // Releasing and clearing the field leaves no half-built recorder for stopRecord to
            // stop.
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
            throw e;
        }
    }

    public static void stopRecord(){
        if (mediaRecorder != null){
            try {
                // stop() throws if recording never produced valid data; the finally still releases
                // and clears the recorder while the exception propagates.
                mediaRecorder.stop();
            } finally {
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }
    }
}
