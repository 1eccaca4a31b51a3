package com.bosch.lspselect.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records the microphone (16 bit PCM, mono) between startRecording and stopRecording and turns the
 * recorded samples into a sound level.
 */
public class MaxSPLCalculator {

	private static final int SAMPLE_RATE = 44100;

	private AudioRecord audioRecord;
	private Thread readThread;
	private volatile boolean recording;
	private double sumOfSquares;
	private long sampleCount;

	public void startRecording() {
		final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		audioRecord.startRecording();
		recording = true;

		readThread = new Thread() {
			@Override
			public void run() {
				short[] buffer = new short[bufferSize];
				while (recording) {
					int read = audioRecord.read(buffer, 0, buffer.length);
					for (int i = 0; i < read; i++) {
						sumOfSquares += (double) buffer[i] * buffer[i];
					}
					if (read > 0) {
						sampleCount += read;
					}
				}
			}
		};
		readThread.start();
	}

	/**
	 * Stops recording and returns the level of the recorded samples in dB: 20 log10 of their RMS
	 * value (full scale at about 90 dB), plus the calibration correction.
	 */
	public double stopRecording(double calCorrection, double signalNoiseCorrection, double param3) {
		recording = false;
		try {
			readThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		audioRecord.stop();
		audioRecord.release();

		double rms = Math.sqrt(sumOfSquares / sampleCount);
		return 20 * Math.log10(rms) + calCorrection;
	}
}
