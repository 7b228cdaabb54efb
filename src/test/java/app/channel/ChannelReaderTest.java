/*
 * Checks ChannelUtil.getChannel, which reads the channel from an entry name inside the installed
 * APK. Each case builds a small zip in the cache directory and points the application's sourceDir
 * at it. An entry path containing .. must raise SecurityException. An entry of the form
 * META-INF/channel_<name>|<id> must yield the name and id and be written to info.in in the cache
 * directory.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ChannelReaderTest {

    /**
     * Writes a zip with an empty classes.dex followed by one empty entry whose name carries the
     * channel; only the entry names matter, so no bytes are written.
     */
    private static File apk(Context context, String entry) throws Exception {
        File f = File.createTempFile("app", ".apk", context.getCacheDir());
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry(entry));
            zip.closeEntry();
        }
        return f;
    }

    @Test
    public void channelComesFromTheApkEntryAndIsKeptInTheCacheFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        // An entry that climbs out of the archive is refused.
        context.getApplicationInfo().sourceDir = apk(context, "../META-INF/channel_evil|1").getPath();
        try {
            ChannelUtil.getChannel(context);
            fail("unsafe entry accepted");
        } catch (SecurityException expected) {
        }

        // From channel_store_x|123 the assertions expect the part after channel_ and before the
        // bar as the name, store_x, and the part after the bar as the id, 123.
        context.getApplicationInfo().sourceDir = apk(context, "META-INF/channel_store_x|123").getPath();
        ChannelInfo info = ChannelUtil.getChannel(context);
        assertEquals("123", info.getChannelId());
        assertEquals("store_x", info.getChannelName());
        // The next start reads the same name and id back from the cache file.
        String saved = new String(Files.readAllBytes(new File(context.getCacheDir(), "info.in").toPath()), StandardCharsets.UTF_8);
        // trim allows for a trailing line break in the cache file.
        assertEquals("store_x|123", saved.trim());
    }
}
