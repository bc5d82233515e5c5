// Stand-in for the company's server that the app reaches at its `url` preference: the PNGs it serves (the static map
// around a point with a drawn marker, and product/beneficiary pictures). Shapes only: no fonts are needed.
package stubserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

final class Pictures {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private Pictures() {
    }

    /** A 600x300 street map whose grid is placed by the coordinates, with a red marker on the point (the centre). */
    static byte[] map(double latitude, double longitude) {
        int width = 600, height = 300, block = 60;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = start(image, new Color(0xEDE9E2));
        // about 110 m per block: the streets shift with the point
        int dx = (int) Math.floorMod(Math.round(longitude * 1e5 / 110 * block), block);
        int dy = (int) Math.floorMod(Math.round(-latitude * 1e5 / 110 * block), block);
        g.setColor(new Color(0xC8E6C9));
        g.fillRect(block - dx + 8, block - dy + 8, block - 16, block - 16);
        g.setColor(Color.WHITE);
        g.setStroke(new BasicStroke(10));
        for (int x = -dx; x < width + block; x += block)
            g.drawLine(x, 0, x, height);
        for (int y = -dy; y < height + block; y += block)
            g.drawLine(0, y, width, y);
        int cx = width / 2, cy = height / 2;
        g.setColor(new Color(0xD32F2F));
        g.fillOval(cx - 14, cy - 44, 28, 28);
        g.fillPolygon(new Polygon(new int[]{cx - 12, cx + 12, cx}, new int[]{cy - 24, cy - 24, cy}, 3));
        g.setColor(Color.WHITE);
        g.fillOval(cx - 5, cy - 35, 10, 10);
        return png(image, g);
    }

    /** A 256x256 picture coloured after the file name. */
    static byte[] tile(String name) {
        BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = start(image, Color.getHSBColor((name.hashCode() & 0xFFFF) / 65535f, 0.35f, 0.95f));
        g.setColor(Color.getHSBColor((name.hashCode() & 0xFFFF) / 65535f, 0.7f, 0.6f));
        g.fillRoundRect(48, 48, 160, 160, 32, 32);
        return png(image, g);
    }

    private static Graphics2D start(BufferedImage image, Color background) {
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(background);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        return g;
    }

    private static byte[] png(BufferedImage image, Graphics2D g) {
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
