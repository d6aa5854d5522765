// Stand-in for the EaseMob (Huanxin) IM SDK (com.easemob.util.VoiceRecorder): not the real SDK.
// Records an AMR file with Android's MediaRecorder into the logged-in user's voice folder and
// reports the microphone level (0..13) to the handler as msg.what while recording.
package com.easemob.util;

import java.io.File;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import com.easemob.EMError;

public class VoiceRecorder {

	private final Handler handler;
	private MediaRecorder recorder;
	private File file;
	private long startTime;
	private volatile boolean recording;

	public VoiceRecorder(Handler handler) {
		this.handler = handler;
	}

	public String startRecording(String appKey, String toChatUser, Context context) throws Exception {
		discardRecording();
		file = new File(PathUtil.getInstance().getPath("voice"), getVoiceFileName(toChatUser));
		file.createNewFile();
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setAudioChannels(1);
		recorder.setAudioSamplingRate(8000);
		recorder.setOutputFile(file.getAbsolutePath());
		recorder.prepare();
		recorder.start();
		recording = true;
		startTime = System.currentTimeMillis();
		new Thread(new Runnable() {
			public void run() {
				while (recording) {
					try {
						MediaRecorder current = recorder;
						if (current != null) {
							handler.sendEmptyMessage(current.getMaxAmplitude() * 13 / 0x7FFF);
						}
						Thread.sleep(100);
					} catch (Exception e) {
						return;
					}
				}
			}
		}).start();
		return file.getAbsolutePath();
	}

	/** Stops and returns the length in seconds, or EMError.FILE_INVALID when no file was made. */
	public int stopRecoding() {
		if (recorder == null) {
			return 0;
		}
		recording = false;
		recorder.stop();
		recorder.release();
		recorder = null;
		if (file == null || !file.isFile()) {
			return EMError.FILE_INVALID;
		}
		return (int) ((System.currentTimeMillis() - startTime) / 1000);
	}

	public void discardRecording() {
		if (recorder != null) {
			recording = false;
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// stopped before any data was recorded
			}
			recorder.release();
			recorder = null;
			if (file != null) {
				file.delete();
			}
		}
	}

	public String getVoiceFilePath() {
		return file == null ? null : file.getAbsolutePath();
	}

	public String getVoiceFileName(String toChatUser) {
		return toChatUser + System.currentTimeMillis() + ".amr";
	}

	public boolean isRecording() {
		return recording;
	}
}
