/*
 * Stand-in for the bundled ffmpeg library the app calls: runs Debian's ffmpeg command with the
 * same arguments (the first, "ffmpeg", names the program) and returns its exit code.
 */
package ffmpeg;

public class FFmpegExecutor {

    public int execute(String[] command) {
        String[] args = command.clone();
        args[0] = "ffmpeg";
        try {
            Process p = new ProcessBuilder(args).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectInput(ProcessBuilder.Redirect.PIPE).start();
            p.getOutputStream().close();
            return p.waitFor();
        } catch (Exception e) {
            return -1;
        }
    }
}
