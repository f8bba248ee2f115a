/*
 * Runs the video fixture with capture on. A failing test gets an .ogg file with frames and a Video
 * link in the results, and no Images folders appear. A passing test gets a video only when
 * showVideosOnPass is set.
 */
package app.core;

import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.testng.annotations.Test;

import support.ProgramRun;

public class VideoCaptureTest {

	private static final String VIDEO = ProgramRun.ARCHIVE + "fixtures.video.VideoChecks.";

	private int frames(File video) throws Exception {
		// ffprobe decodes every frame and prints only the stream's read-frame count, which is
		// parsed as the result.
		Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-count_frames", "-show_entries", "stream=nb_read_frames", "-of",
				"csv=p=0", video.getPath()).start();
		return Integer.parseInt(IOUtils.toString(ffprobe.getInputStream(), StandardCharsets.UTF_8).trim());
	}

	@Test
	public void aFailedTestGetsItsVideoAndAPassedOneOnlyWhenAsked() throws Exception {
		ProgramRun program = new ProgramRun("video").run("video", "useVideoCapture=true");
		assertTrue(frames(program.file(VIDEO + "failing.ogg")) >= 3);
		assertTrue(program.read(ProgramRun.ARCHIVE + "testng-results.xml").contains("<a href=..\\fixtures.video.VideoChecks.failing.ogg >Video</a>"));
		assertFalse(program.file("Build/build/test-output/failing/Images").exists());
		assertFalse(program.file("Build/build/test-output/passing/Images").exists());
		assertFalse(program.file(VIDEO + "passing.ogg").exists());

		// Uses its own program folder, so the check on passing.ogg cannot see the first run's
		// files.
		ProgramRun onPass = new ProgramRun("video-on-pass").run("video", "useVideoCapture=true", "showVideosOnPass=true");
		assertTrue(frames(onPass.file(VIDEO + "passing.ogg")) >= 2);
	}
}
