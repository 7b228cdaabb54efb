/*
 * Part of the stand-in for the WUP gateway: reads the text of an image the app sent, handing on to
 * Debian's tesseract (English). The words come back grouped into paragraphs or lines, each with
 * its box in image pixels.
 */
package stubserver.handlers;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ImageOcr {

    /** One paragraph or line: its words, its box and how many text rows it spans. */
    static final class Block {
        final StringBuilder text = new StringBuilder();
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right, bottom;
        final Set<String> rows = new LinkedHashSet<>();
    }

    private ImageOcr() {
    }

    /** The text blocks of an image (JPEG or PNG bytes), by paragraph or else by line. */
    static List<Block> read(byte[] image, boolean paragraphs) throws IOException, InterruptedException {
        File file = File.createTempFile("ocr", ".img");
        try {
            Files.write(file.toPath(), image);
            Process process = new ProcessBuilder("tesseract", file.getPath(), "stdout", "-l", "eng", "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            Map<String, Block> blocks = new LinkedHashMap<>();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // level page block par line word left top width height conf text
                    String[] f = line.split("\t");
                    if (f.length < 12 || !"5".equals(f[0]) || f[11].trim().isEmpty()) {
                        continue;
                    }
                    String row = f[2] + "/" + f[3] + "/" + f[4];
                    Block block = blocks.computeIfAbsent(paragraphs ? f[2] + "/" + f[3] : row, k -> new Block());
                    int left = Integer.parseInt(f[6]), top = Integer.parseInt(f[7]);
                    block.left = Math.min(block.left, left);
                    block.top = Math.min(block.top, top);
                    block.right = Math.max(block.right, left + Integer.parseInt(f[8]));
                    block.bottom = Math.max(block.bottom, top + Integer.parseInt(f[9]));
                    block.rows.add(row);
                    if (block.text.length() > 0) {
                        block.text.append(' ');
                    }
                    block.text.append(f[11].trim());
                }
            }
            if (process.waitFor() != 0) {
                throw new IOException("tesseract failed on the image");
            }
            return new ArrayList<>(blocks.values());
        } finally {
            file.delete();
        }
    }
}
