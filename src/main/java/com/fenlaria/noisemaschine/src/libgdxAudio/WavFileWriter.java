package com.fenlaria.noisemaschine.src.libgdxAudio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes 16-bit mono PCM as WAV: a 44-byte header followed by samples. The two size fields are
 * filled in on close.
 */
public class WavFileWriter {
	private int sampleCounter;
	private RandomAccessFile fileOutputStream;
	private File file;
	private int bytesPerSample;
	
	public WavFileWriter(File file, int sampleRate) {
		this.file 			= file;
		bytesPerSample 		= 2;
		
		short numChannels 		= 1;
		short bitsPerSample 	= 16;
		short PCMstandard 		= 1;
		
		try {
			fileOutputStream = new RandomAccessFile(file, "rw");
		} catch (FileNotFoundException e) {
			handleExceptions(e);
			return;
		}
		
		// set fileSize to 0 and set again in close() method
		int tempFileSize = 0;
		int tempSampleSize = 0;
		
		try {				
			// RandomAccessFile writes ints and shorts big-endian, but WAV needs little-endian, so
			// every multi-byte field is swapped first.
			fileOutputStream.writeBytes("RIFF");
			// Zero reads the same in either byte order. The real size is written at offset 4 on
			// close.
			fileOutputStream.writeInt(tempFileSize);
			
			fileOutputStream.writeBytes("WAVE");
					
			// 'fmt ' chunk: describes how the following data is arranged
			fileOutputStream.writeBytes("fmt ");	// chunkID
			fileOutputStream.writeInt(convertIntBigEndianToLittleEndianInt(16));	// chunkSize
					
			fileOutputStream.writeShort(convertShortBigEndianToLittleEndianShort(PCMstandard));	// wFormatTag: 1-> PCM format
			fileOutputStream.writeShort(convertShortBigEndianToLittleEndianShort(numChannels));	// wChannels: 1 -> mono, 2-> stereo
			fileOutputStream.writeInt(convertIntBigEndianToLittleEndianInt(sampleRate));		// sampleRate: Hz
			// For example, 44100 Hz * 1 channel * 2 bytes = 88200.
			fileOutputStream.writeInt(convertIntBigEndianToLittleEndianInt(sampleRate*numChannels*bytesPerSample));	// avgBytesPerSec: sample rate * byte per frame
			fileOutputStream.writeShort(convertShortBigEndianToLittleEndianShort((short) (bytesPerSample*numChannels)));	// blockAlign (1-> 8bit mono, 2-> 16bit mono/8bit stereo, 4-> 16bit stereo)
			fileOutputStream.writeShort(convertShortBigEndianToLittleEndianShort(bitsPerSample));	// wValidBitsPerSample: 8,16,24,32
			
		    // 'data' chunk: contains the sound
			fileOutputStream.writeBytes("data");	// sub chunk ID
			// This placeholder sits at offset 40 and is filled in by setFileSizes().
			fileOutputStream.writeInt(tempSampleSize);	// sub chunk size
				
		} catch (IOException e) {
			handleExceptions(e);
		}
	}
	
	public void writeSamples(short[] sampleBuffer, int offset, int numFramesToWrite){
		if(fileOutputStream == null){
			return;
		}
		try {
			// The whole buffer is converted, and offset and count then select bytes from the
			// result.
			byte[] b = convertShortsToBytes(sampleBuffer);
			
			fileOutputStream.write(b, offset, numFramesToWrite * bytesPerSample);
			
			// This counts samples, not bytes; setFileSizes() multiplies by bytesPerSample.
			sampleCounter += numFramesToWrite;
		} catch (IOException e) {
			handleExceptions(e);
		}
	}
	
	public void setSizeAndClose(){
		if(fileOutputStream != null){
			try {
				// set overall file size and set sample size in byte
				setFileSizes();
				
				// try to close the file
				fileOutputStream.close();
				fileOutputStream = null;
			} catch (IOException e) {
				handleExceptions(e);
			}
		}
	}
	
	private void setFileSizes(){
		int totalHeaderFileSizeInBytes = 44;
		int headerWithoutSubChunk = totalHeaderFileSizeInBytes-8;
		
		try {
			// The RIFF size excludes the 8-byte "RIFF" and size prefix: 1000 samples give 36 +
			// 2000 = 2036. The int math wraps past about one billion samples.
			int totalWavFileSizeInBytes = headerWithoutSubChunk + sampleCounter * bytesPerSample;
			int totalSampleDataSizeInBytes = sampleCounter * bytesPerSample;
			
			// now assign real value to chunkSize
			fileOutputStream.seek(ChunkSize);
			fileOutputStream.writeInt(convertIntBigEndianToLittleEndianInt(totalWavFileSizeInBytes));
			
			// assign real value to subChunkSize2
			fileOutputStream.seek(subChunk2Size);
			fileOutputStream.writeInt(convertIntBigEndianToLittleEndianInt(totalSampleDataSizeInBytes));
			
		} catch (IOException e) {
			handleExceptions(e);
		}
	}
	
    /**
     * Closes and deletes the partial file so an unfinished WAV is not left behind.
     */
    private void handleExceptions(Exception e){
		System.out.println("=============> failed to write WAV file");
		e.printStackTrace();
		
		try {
			if(fileOutputStream!= null)
				fileOutputStream.close();
			// later writes and the close skip a failed file
			fileOutputStream = null;
			if(file!=null)
				file.delete();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
   
	// reverse byte order
	short convertShortBigEndianToLittleEndianShort( short i)
	{
	    // For example, 0x0001 becomes 0x0100.
	    return (short)( (i >> 8 & 0xFF) + (i << 8 & 0xFF00) );
	}
	

	private int convertIntBigEndianToLittleEndianInt( int i ){
		// For example, 16 (0x00000010) becomes 0x10000000.
		return
			    (i << 24)
			  + ((i & 0xFF00) << 8)
			  + ((i & 0xFF0000) >> 8)
			  + ((i >> 24) & 0xff);
	}
	

	
    // header offsets of the size fields
    private static final short ChunkSize = 4;
    private static final short subChunk2Size = 40;
    
    
	/**
	 * Convert a Shortstream into a little endian Bytestream (split each 2 byte value into 2 bytes)
	 * 
	 * @param input
	 * @return byte buffer
	 */
	private byte[] convertShortsToBytes(short[] input){
		int i=0, j=0;

		int len = input.length;
		byte[] output = new byte[len*2];

		while(i != len){			
			// The low byte comes first: 0x1234 becomes 0x34, 0x12.
			output[j+0] =  (byte)(input[i]&0xff);
			output[j+1] = (byte) ((input[i]&0xff00)>>8);
			
			i++;
	        j = j + 2;
	    }

		return  output;
	}
}
