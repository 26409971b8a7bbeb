/*
 * Extracts the entries of a zip archive into a target folder on a background thread and exposes
 * progress while it runs. The constructor resolves the archive and target folder and creates that
 * folder. unZipStart then starts a worker thread and returns at once. The worker streams each
 * entry to disk in chunks of up to 1024 bytes, updates the shared UnzipProgress in Info, and sets
 * unzipDone when it ends. Other threads poll isUnzipWork and Info, can call setRun(false) to stop
 * copying, and read getRun afterwards; deleteZipFile removes the archive itself.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
	/**
	 * Size of the copy buffer, so each read moves at most 1024 bytes and progress advances in
	 * steps of up to that size.
	 */
	protected final int bufferSize = 1024;
	protected File zipFile;
	protected File unzipDir;
	/**
	 * Written by the worker thread and read through isUnzipWork on another thread; volatile makes
	 * the worker's write visible to the poller without locking.
	 */
	private volatile boolean unzipDone = false;

	/**
	 * Starts true; the worker reads it between chunks, so setRun(false) from another thread takes
	 * effect while a copy is in progress.
	 */
	private volatile boolean running = true;
	/**
	 * Written by the worker during extraction and read by callers for progress display.
	 */
	public UnzipProgress Info;

	/**
	 * All sizes start at 1.0 so the percentage getters never divide by zero before the worker sets
	 * real values; until then they report 100.
	 */
	public class UnzipProgress {
		private float totalSize = 1.0f;
		private float totalUnzipSize = 1.0f;
		private String fileName;
		private float fileSize = 1.0f;
		private float fileUnzipSize = 1.0f;

		public long getFileSize() {
			return (long) this.fileSize;
		}

		/**
		 * Truncates toward zero, for example 512 of 2048 bytes gives 0.25 * 100 = 25, and 99.9
		 * percent reads as 99.
		 */
		public int getFileSizePersent() {
			return (int) ((this.fileUnzipSize / this.fileSize) * 100.0f);
		}

		public long getFileUnzipSize() {
			return (long) this.fileUnzipSize;
		}

		public String getName() {
			return fileName;
		}

		public long getTotalUnzipSize() {
			return (long) totalUnzipSize;
		}

		public long getTotalsize() {
			return (long) this.totalSize;
		}

		public int getTotalsizePersent() {
			return (int) ((this.totalUnzipSize / this.totalSize) * 100.0f);
		}

		public void setFileSize(long fileSize) {
			this.fileSize = fileSize;
		}

		public void setFileUnzipSize(long fileUnzipSize) {
			this.fileUnzipSize = fileUnzipSize;
		}

		public void setName(String fileName) {
			this.fileName = fileName;
		}

		public void setTotalUnzipSize(long totalUnzipSize) {
			this.totalUnzipSize = totalUnzipSize;
		}

		public void setTotalsize(long totalSize) {
			this.totalSize = (float) totalSize;
		}
	}

	/**
	 * The target folder is created here at construction, before unZipStart is ever called.
	 */
	public ZipExtractor(String filepath, String unZipPath) {
		LogUtil.i(TAG, "abcd filepath = " + filepath);
		LogUtil.i(TAG, "abcd unZipPath = " + unZipPath);
		this.Info = new UnzipProgress();
		this.zipFile = new File(filepath);
		// Without an extraction path, the folder holding the zip file is the target directory.
		if (unZipPath == null)
			unZipPath = this.zipFile.getAbsoluteFile().getParent();

		File file = new File(unZipPath, "");
		if (!file.exists()) {
			file.mkdirs();
		}

		this.unzipDir = new File(unZipPath);

		this.unzipDone = false;
	}

	public void deleteZipFile() {
		if (zipFile.isFile()) {
			zipFile.delete();
		}
	}

	/**
	 * False once setRun(false) is called or the extraction fails, so after isUnzipWork it tells
	 * whether every entry was written.
	 */
	public boolean getRun() {
		return this.running;
	}

	/**
	 * An unstarted placeholder until unZipStart replaces it with the real worker.
	 */
	private Thread worker = new Thread();

	public boolean isUnzipWork() {
		return this.unzipDone;
	}

	public void setRun(boolean run) {
		this.running = run;
	}

	public static String TAG = ZipExtractor.class.getSimpleName();

	/**
	 * Returns true as soon as the thread is started, before any entry is written; completion is
	 * seen only through isUnzipWork.
	 */
	public boolean unZipStart() {
		this.worker = new Thread(new Runnable() {

			@Override
			public void run() {
				FileInputStream fis = null;
				ZipInputStream zin = null;
				try {
					{
						fis = new FileInputStream(zipFile);
						// For a FileInputStream, available() gives the bytes left in the file,
						// which here is the whole archive size since nothing has been read yet.
						ZipExtractor.this.Info.setTotalsize(fis.available());
						zin = new ZipInputStream(fis);
					}
					{
						if (!unzipDir.isDirectory()) {
							unzipDir.mkdir();
						}

						byte[] buffer = new byte[bufferSize];
						int len = 0;

						while (true) {
							ZipEntry ze = zin.getNextEntry();
							if (ze == null)
								break;

							File outFile = new File(unzipDir + "/" + ze.getName());
							// Rejects an entry whose name, such as one containing "../", resolves
							// outside the target folder. The trailing separator stops a sibling
							// such as "/data/out2" from passing a prefix test against "/data/out".
							// The throw ends the whole extraction through the catch below.
							String dirPath = unzipDir.getCanonicalPath();
							if (!dirPath.endsWith(File.separator)) {
								dirPath = dirPath + File.separator;
							}
							if (!outFile.getCanonicalPath().startsWith(dirPath)) {
								throw new IOException("Entry is outside of the target dir: " + ze.getName());
							}
							// A directory entry only makes its folder; a file's folder is made before it is opened.
							if (ze.isDirectory()) {
								outFile.mkdirs();
								continue;
							}
							outFile.getParentFile().mkdirs();
							FileOutputStream fos = new FileOutputStream(outFile);
							LogUtil.i(TAG, "----------------------------------------------------------------------------------------------");
							LogUtil.i(TAG, "zipFileInfo = unZipPath    \t\t= " + unzipDir);
							LogUtil.i(TAG, "zipFileInfo = ze.getName()    \t\t= " + ze.getName());
							LogUtil.i(TAG, "zipFileInfo = ze.getSize()    \t\t= " + ze.getSize());
							LogUtil.i(TAG, "zipFileInfo = ze.getComment() \t\t= " + ze.getTime());
							LogUtil.i(TAG, "zipFileInfo = ze.getCompressedSize()  = " + ze.getCompressedSize());

							// Resets the per-entry counter so the file percentage starts again
							// from 0 for each entry.
							ZipExtractor.this.Info.setFileUnzipSize(0L);
							ZipExtractor.this.Info.setFileSize(ze.getSize());
							ZipExtractor.this.Info.setName(ze.getName());

							try {
								// Stops copying the current entry once setRun(false) is called
								while (((len = zin.read(buffer)) != -1) && (ZipExtractor.this.running)) {
									fos.write(buffer, 0, len);
									// The total counter keeps growing across all entries, while
									// the file counter below covers only the current one.
									ZipExtractor.this.Info.setTotalUnzipSize(ZipExtractor.this.Info.getTotalUnzipSize() + len);
									ZipExtractor.this.Info.setFileUnzipSize(ZipExtractor.this.Info.getFileUnzipSize() + len);
								}
								fos.flush();
							} finally {
								// Closes the output even when a write throws; the exception then
								// reaches the outer catch, which clears running.
								fos.close();
							}
							LogUtil.i(TAG, "zipFileInfo = Info.getTotalsizePersent()  = " + ZipExtractor.this.Info.getTotalsizePersent());
						}
						LogUtil.i(TAG, "-------------------------------------------압축해제 완료 ---------------------------------------------------");
						LogUtil.i(TAG, "zipFileInfo = Info.getTotalsize()   \t\t= " + ZipExtractor.this.Info.getTotalsize());
						LogUtil.i(TAG, "zipFileInfo = Info.getTotalUnzipSize()    = " + ZipExtractor.this.Info.getTotalUnzipSize());
					}
					// unzipDone is also set after an exception, so it means the worker ended, not
					// that every entry was written; the exception also clears running, for getRun.
					unzipDone = true;
				} catch (Exception e) {
					e.printStackTrace();
					running = false;
					unzipDone = true;
				} finally {
					// Closing the ZipInputStream also closes the FileInputStream it wraps.
					if (zin != null) {
						try {
							zin.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		this.worker.start();
		return true;
	}
}
