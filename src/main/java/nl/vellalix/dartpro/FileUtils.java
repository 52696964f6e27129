/*
 * Copies the entire content of an input file stream into an output file stream through their file
 * channels.
 */
package nl.vellalix.dartpro;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {
	
	public static void copyFile(FileInputStream Inputstream, FileOutputStream Outputstream)
			throws IOException {
		FileChannel inChannel = null;
		FileChannel outChannel = null;
		try {
			inChannel = Inputstream.getChannel();
			outChannel = Outputstream.getChannel();
			// Starts at position 0 whatever the stream's current position, using the size read at
			// this moment.
			inChannel.transferTo(0, inChannel.size(), outChannel);
		} finally {
			// Nested finally closes the output channel even if closing the input channel throws;
			// closing each channel also closes its stream.
			try {
				if (inChannel != null) {
					inChannel.close();
				}
			} finally {
				if (outChannel != null) {
					outChannel.close();
				}
			}
		}
	}

}
