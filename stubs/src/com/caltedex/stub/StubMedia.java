/*
 * Part of the stand-in API server (ApiStubServer): the captcha image and the sample PDF the real
 * server and H5 host would serve. Digits are drawn as strokes, so no font is needed (headless AWT).
 */
package com.caltedex.stub;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import javax.imageio.ImageIO;

final class StubMedia {
    /** Segments a..g of a digit as x1,y1,x2,y2 (x in widths, y in half heights). */
    private static final int[][] SEG = {{0, 0, 1, 0}, {1, 0, 1, 1}, {1, 1, 1, 2}, {0, 2, 1, 2}, {0, 1, 0, 2}, {0, 0, 0, 1}, {0, 1, 1, 1}};
    /** Lit segments per digit, bit 6 = a ... bit 0 = g. */
    private static final int[] DIGIT = {0x7E, 0x30, 0x6D, 0x79, 0x33, 0x5B, 0x5F, 0x70, 0x7F, 0x7B};

    private StubMedia() {}

    /** PNG of the digits in code, with noise lines. */
    static byte[] captchaPng(String code) throws IOException {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        Random r = ApiStubServer.RND;
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xEEF2F7));
        g.fillRect(0, 0, 100, 40);
        g.setStroke(new BasicStroke(1f));
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(150 + r.nextInt(90), 150 + r.nextInt(90), 150 + r.nextInt(90)));
            g.drawLine(r.nextInt(100), r.nextInt(40), r.nextInt(100), r.nextInt(40));
        }
        g.setStroke(new BasicStroke(3.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        for (int i = 0; i < code.length(); i++) {
            int bits = DIGIT[code.charAt(i) - '0'], x = 12 + i * 22 + r.nextInt(4), y = 6 + r.nextInt(5), w = 12, h = 12;
            g.setColor(new Color(r.nextInt(120), r.nextInt(120), r.nextInt(120)));
            for (int s = 0; s < 7; s++)
                if ((bits >> (6 - s) & 1) == 1) g.drawLine(x + SEG[s][0] * w, y + SEG[s][1] * h, x + SEG[s][2] * w, y + SEG[s][3] * h);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A valid two-page PDF (Helvetica text), built with a correct xref table. */
    static byte[] pdf() {
        String[] obj = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >>", page(5), page(6),
                stream("BT /F1 24 Tf 72 760 Td (Sample contract) Tj 0 -40 Td /F1 14 Tf (Page 1 of 2) Tj ET"),
                stream("BT /F1 24 Tf 72 760 Td (Sample contract) Tj 0 -40 Td /F1 14 Tf (Page 2 of 2) Tj ET"),
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] off = new int[obj.length];
        for (int i = 0; i < obj.length; i++) {
            off[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(obj[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(obj.length + 1).append("\n0000000000 65535 f \n");
        for (int o : off) sb.append(String.format("%010d 00000 n \n", o));
        sb.append("trailer\n<< /Size ").append(obj.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static String page(int contents) {
        return "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 7 0 R >> >> /Contents " + contents + " 0 R >>";
    }

    private static String stream(String s) {
        return "<< /Length " + s.length() + " >>\nstream\n" + s + "\nendstream";
    }
}
