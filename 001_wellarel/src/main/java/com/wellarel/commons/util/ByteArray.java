/*
 * An optional 8-byte header holds the uncompressed length and then the compressed length, each as
 * 4 bytes with the least significant byte first. compress writes that header, and uncompress with
 * includesLengths checks the data against it. sendCompressed writes the same header to a stream
 * ahead of a headerless compressed body. readInputStream reads an exact byte count or fails.
 */
package com.wellarel.commons.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.apache.commons.lang.ArrayUtils;

//compresses and uncompresses data
//using the Deflater and Inflater classes

public class ByteArray {
  public static byte[] compress(byte[] uncompressed, boolean includeLengths)
      throws IOException {
	int uncompressedDataLength = uncompressed.length;
    // The buffer is the input size plus 0.1% plus 64 bytes; for 10,000 bytes that is 10,074.
    byte[] compressed = new byte[uncompressedDataLength + uncompressedDataLength / 1000 + 64]; // room for data that does not shrink
    Deflater compressor = new Deflater();
    compressor.setInput(uncompressed, 0, uncompressedDataLength);
    compressor.finish();
    // Leaves the first 8 bytes free for the header.
    int offset = includeLengths ? 8 : 0;
    int compressedDataLength =
        compressor.deflate(compressed, offset, compressed.length-offset);
    
    // Example: a length of 300 (0x12C) is stored as bytes 2C 01 00 00.
    if(includeLengths) {
    	//Put lengths in the first 8 bytes
    	for(int i = 0; i < 4; i++)
    		compressed[i] = (byte)(uncompressedDataLength >>> 8*i & 0xFF);
    	for(int i = 0; i < 4; i++)
    		compressed[4 + i] = (byte)(compressedDataLength >>> 8*i & 0xFF);
    }
    
    // Trims the result to the header plus the bytes deflate actually produced.
    compressed = ArrayUtils.subarray(compressed, 0, compressedDataLength + offset);
    return compressed;
  }

  public static byte[] compress(byte[] uncompressed) throws IOException {
	  return compress(uncompressed, false);
  }
  
  public static byte[] uncompress(byte[] compressed)
      throws IOException, DataFormatException {
	return uncompress(compressed, false);  
  }
  
  public static byte[] uncompress(byte[] compressed, boolean includesLengths)
      throws IOException, DataFormatException {
	int offset = includesLengths ? 8 : 0;
	int compressedDataLength = 0;
	int uncompressedDataLength = 0;
	//Read the lengths from the first 8 bytes
	if(includesLengths) {
		compressedDataLength = 0;
		for(int i = 0; i < 4; i++)
			uncompressedDataLength |= (compressed[i] & 0xFF) << 8*i;
		for(int i = 0; i < 4; i++)
			compressedDataLength |= (compressed[4 + i] & 0xFF) << 8*i;
		
		// Rejects input shorter than the header promises; trailing extra bytes are ignored, since
		// only compressedDataLength bytes are inflated.
		if(compressedDataLength > compressed.length-8)
			throw new IOException(String.format(
					"Compressed data truncated; got %d, expected %d",
					compressed.length-8, compressedDataLength));
	} else {
		compressedDataLength = compressed.length;
	}

    Inflater inflater = new Inflater();
    inflater.setInput(compressed, offset, compressedDataLength);
    
    //Create an expandable byte array to hold the decompressed data
    ByteArrayOutputStream baos  = new ByteArrayOutputStream(
    		includesLengths ? uncompressedDataLength : compressed.length);
    
    //Decompress the data
    byte[] buff = new byte[includesLengths ?
    		uncompressedDataLength : compressed.length];
    while (!inflater.finished()) {
      int count = inflater.inflate(buff);
      // Zero output before the stream is finished means the input ran out; throwing keeps the loop
      // from spinning forever.
      if(count == 0) {
    	  throw new IOException("Unexpected end of compressed stream");
      }
      baos.write(buff, 0, count);
    }
    inflater.end();
    baos.close();

    byte[] uncompressed = baos.toByteArray();

    // The length recorded in the header must equal the real output length.
    if(includesLengths && uncompressed.length != uncompressedDataLength) {
    	throw new IOException(String.format(
    			"Uncompressed data length mismatch: got %d, expected %d",
    			uncompressed.length, uncompressedDataLength));
    }
    
    return uncompressed;
  }
  
  public static void sendCompressed(OutputStream os, byte[] uncompressed)
      throws IOException {
	
	int uncompressedDataLength = uncompressed.length;
	byte[] compressed = compress(uncompressed);
	int compressedDataLength = compressed.length;

	// Prints both sizes to standard output on every send.
	System.out.println(String.format("COMPRESSED %d %d",
	    uncompressedDataLength, compressedDataLength));
	
	// Same little-endian header as compress(..., true); write(int) keeps only the low 8 bits of
	// each value.
	for(int i = 0; i < 4; i++)
		os.write(uncompressedDataLength >>> 8*i & 0xFF);
	for(int i = 0; i < 4; i++)
		os.write(compressedDataLength >>> 8*i & 0xFF);
	
	os.write(compressed, 0, compressedDataLength);
  }
  
  public static byte[] readInputStream(InputStream is, int size)
      throws IOException {
    byte[] buf = new byte[size];
    int count = 0;
    int n = 0;
    // read may return fewer bytes than asked, so the loop continues until size is reached or the
    // stream ends.
    while(count < size && 
        (n = is.read(buf, count, size-count)) != -1) {
      count += n;
    }
    
    // An early end of stream leaves count short, which ends here with an exception.
    if(count !=  size) {
      throw new IOException(String.format(
          "Could not read. Different sizes. [%d != %d]",
          size, count));
    }
    
    return buf;
  }
}
