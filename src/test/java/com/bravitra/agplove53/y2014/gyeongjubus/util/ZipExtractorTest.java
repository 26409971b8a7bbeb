/*
 * Writes a zip holding a folder entry and a 20000-byte file. It then checks that ZipExtractor,
 * given no target path, recreates both beside the archive with identical bytes. A copy cut to half
 * its length must end with getRun false.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZipExtractorTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * unZipStart returns at once and isUnzipWork turns true when the work ends; the poll has no
	 * limit, so the result is read only after that.
	 */
	private static ZipExtractor extract(File zip, String unZipPath) throws Exception {
		ZipExtractor extractor = new ZipExtractor(zip.getPath(), unZipPath);
		extractor.unZipStart();
		while (!extractor.isUnzipWork()) {
			Thread.sleep(10);
		}
		return extractor;
	}

	@Test
	public void foldersAreMadeBesideTheArchiveAndACutArchiveIsNotASuccess() throws Exception {
		byte[] data = new byte[20000];
		// Seeded random bytes barely compress, so cutting the archive in half lands inside this
		// entry's data and drops the central directory.
		new Random(7).nextBytes(data);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(bytes)) {
			out.putNextEntry(new ZipEntry("db/"));
			out.putNextEntry(new ZipEntry("db/bus.bin"));
			out.write(data);
		}
		File zip = folder.newFile("data.zip");
		Files.write(zip.toPath(), bytes.toByteArray());

		// without a path the entries land in the archive's own folder, sub-folders included
		assertTrue(extract(zip, null).getRun());
		assertArrayEquals(data, Files.readAllBytes(new File(folder.getRoot(), "db/bus.bin").toPath()));

		File cut = folder.newFile("cut.zip");
		Files.write(cut.toPath(), Arrays.copyOf(bytes.toByteArray(), bytes.size() / 2));
		assertFalse(extract(cut, folder.newFolder("out").getPath()).getRun());
	}
}
