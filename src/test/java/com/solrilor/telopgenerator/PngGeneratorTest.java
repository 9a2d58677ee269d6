/*
 * Drives PngGenerator three ways: main writing sample.png into the working directory, generate
 * writing a PNG into a temporary folder, and getTelopImage returning the image in memory.
 * Placement is judged by the bounding box of opaque pixels from opaqueBounds. The helper third
 * reduces that box to which third of the width or height its centre falls in. assertInsideFrame
 * demands a transparent margin on every side, so clipped text fails. One instance keeps its state
 * across calls: a location set earlier applies to later images, and a canvas widened for long text
 * stays wide. The last test catches errors reported through the class's java.util.logging Logger.
 */
package com.solrilor.telopgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import club.solrilor.telopeditor.model.ProjectInfo;

/**
 * Images are judged by where their opaque pixels lie, so the tests pass with any font.
 */
public class PngGeneratorTest {

    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The bounds {minX, minY, maxX, maxY} of the opaque pixels, or null when there are none.
     */
    static int[] opaqueBounds(BufferedImage img){
        // b stays null until the first opaque pixel is met, so a fully transparent image yields
        // null.
        int[] b = null;
        for(int y = 0; y < img.getHeight(); y++){
            for(int x = 0; x < img.getWidth(); x++){
                // The unsigned shift leaves the 8-bit alpha channel of the ARGB value (0 to 255).
                // Only alpha 0 counts as transparent; any other alpha counts as opaque.
                if((img.getRGB(x, y) >>> 24) == 0){
                    continue;
                }
                if(b == null){
                    // The first opaque pixel seeds all four bounds with its own coordinates, so
                    // the min/max updates below always have a real starting point.
                    b = new int[]{x, y, x, y};
                }
                b[0] = Math.min(b[0], x);
                b[1] = Math.min(b[1], y);
                b[2] = Math.max(b[2], x);
                b[3] = Math.max(b[3], y);
            }
        }
        return b;
    }

    /**
     * Which third (0, 1 or 2) of the length the middle of the span from lo to hi falls in.
     */
    static int third(int lo, int hi, int length){
        // Uses integer arithmetic evaluated left to right. For example, lo 1100, hi 1200 and
        // length 1280 give a midpoint of 1150, then 3450, then 3450 / 1280 = 2, the right third.
        // Lo 100 and hi 300 give 600 / 1280 = 0.
        return (lo + hi) / 2 * 3 / length;
    }

    static void assertInsideFrame(BufferedImage img, int[] b){
        // Each bound must lie strictly inside the image, leaving at least one transparent row or
        // column at every edge. A null b throws NullPointerException, so an image with no opaque
        // pixels fails here too.
        assertTrue(b[0] > 0 && b[1] > 0 && b[2] < img.getWidth() - 1 && b[3] < img.getHeight() - 1);
    }

    @Test
    public void mainWritesSampleAtTheBottomCentre() throws Exception {
        // main writes to the current working directory. The finally block deletes the file even
        // when an assertion fails.
        File sample = new File("sample.png");
        try {
            PngGenerator.main(new String[0]);
            BufferedImage img = ImageIO.read(sample);
            assertEquals(1920, img.getWidth());
            assertEquals(1080, img.getHeight());
            int[] b = opaqueBounds(img);
            assertInsideFrame(img, b);
            // The top of the text must lie below 720, that is, inside the bottom third of 1080.
            assertTrue(b[1] > 1080 * 2 / 3);
            // The horizontal centre of the text must be within 96 pixels (1920 / 20) of the middle
            // column, 960.
            assertTrue(Math.abs((b[0] + b[2]) / 2 - 960) < 1920 / 20);
        } finally {
            sample.delete();
        }
    }

    @Test
    public void generateWritesTheTelopAsShaped() throws Exception {
        PngGenerator g = new PngGenerator();
        g.setSize(1280, 720);
        g.setFontFront(Font.SANS_SERIF, Font.BOLD, 64);
        g.setFontShading(Font.SANS_SERIF, Font.BOLD, 64);
        g.setFontName(Font.SERIF);
        g.setFontSize(64);
        g.setShadingSize(10);
        g.setLocation(ProjectInfo.VERTICAL_TOP, ProjectInfo.HORIZONTAL_LEFT);
        File file = new File(tmp.getRoot(), "telop.png");
        g.generate(file.getPath(), "Telop");
        BufferedImage img = ImageIO.read(file);
        assertEquals(1280, img.getWidth());
        assertEquals(720, img.getHeight());
        int[] b = opaqueBounds(img);
        assertInsideFrame(img, b);
        // Both centres fall in third 0, which places the text at the left and top, as the location
        // set above asks.
        assertEquals(0, third(b[0], b[2], 1280));
        assertEquals(0, third(b[1], b[3], 720));
    }

    @Test
    public void locationsPlaceTheTelopAndUnknownOnesGiveZero(){
        // The two arrays are paired by index. Pass i sets top-left, then centre-centre, then
        // bottom-right, and expects third i on both axes. The location string is used as the
        // failure message.
        String[] horizontals = {ProjectInfo.HORIZONTAL_LEFT, ProjectInfo.HORIZONTAL_CENTER, ProjectInfo.HORIZOTAL_RIGHT};
        String[] verticals = {ProjectInfo.VERTICAL_TOP, ProjectInfo.VERTICAL_CENTER, ProjectInfo.VERTICAL_BOTTOM};
        PngGenerator g = new PngGenerator();
        for(int i = 0; i < 3; i++){
            g.setLocation(verticals[i], horizontals[i]);
            BufferedImage img = g.getTelopImage("Telop");
            int[] b = opaqueBounds(img);
            assertInsideFrame(img, b);
            assertEquals(horizontals[i], i, third(b[0], b[2], img.getWidth()));
            assertEquals(verticals[i], i, third(b[1], b[3], img.getHeight()));
        }
        // These literals are expected to count as unknown locations, for which both centring
        // offsets must be exactly 0.0.
        g.setLocation("bottom", "center");
        assertEquals(0.0f, g.getCenteringLocationX("Telop"), 0.0f);
        assertEquals(0.0f, g.getCenteringLocationY("Telop"), 0.0f);
    }

    @Test
    public void emptyTelopGivesBlankCanvas(){
        // A default generator gives a 1920 by 1080 canvas. An empty telop draws nothing, so
        // opaqueBounds returns null.
        BufferedImage img = new PngGenerator().getTelopImage("");
        assertEquals(1920, img.getWidth());
        assertEquals(1080, img.getHeight());
        assertNull(opaqueBounds(img));
    }

    @Test
    public void wideTelopGrowsTheCanvasForLaterCalls(){
        PngGenerator g = new PngGenerator();
        g.setLocation(ProjectInfo.VERTICAL_CENTER, ProjectInfo.HORIZONTAL_CENTER);
        // new char[40] is filled with '\0', and replace turns it into forty W characters. That is
        // too wide for the default canvas, so the returned image must be wider than 1920 and still
        // hold the text with a margin.
        BufferedImage img = g.getTelopImage(new String(new char[40]).replace('\0', 'W'));
        assertTrue(img.getWidth() > 1920);
        assertInsideFrame(img, opaqueBounds(img));
        // The widened width persists on the same instance, even for a one-letter telop.
        assertEquals(img.getWidth(), g.getTelopImage("W").getWidth());
    }

    @Test
    public void writeFailureIsLoggedNotThrown(){
        final List<LogRecord> records = new ArrayList<>();
        // The handler only collects records, so the test can count them and check their levels
        // afterwards.
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record){
                records.add(record);
            }
            @Override
            public void flush(){
            }
            @Override
            public void close(){
            }
        };
        // The test expects generate to report through the logger named after PngGenerator's class.
        Logger logger = Logger.getLogger(PngGenerator.class.getName());
        logger.addHandler(handler);
        try {
            // The missing parent directory makes the write fail. generate must log exactly one
            // SEVERE record instead of throwing, and must leave no file behind.
            File file = new File(tmp.getRoot(), "missing/telop.png");
            new PngGenerator().generate(file.getPath(), "Telop");
            assertFalse(file.exists());
            assertEquals(1, records.size());
            assertEquals(Level.SEVERE, records.get(0).getLevel());
        } finally {
            // Loggers are global by name, so the handler is removed in finally to keep it from
            // collecting records from later tests.
            logger.removeHandler(handler);
        }
    }
}
