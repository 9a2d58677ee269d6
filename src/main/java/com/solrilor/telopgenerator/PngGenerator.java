/*
 * Renders one line of caption text onto a transparent ARGB image and writes it as PNG.
 * getTelopImage first grows width and height to fit the text plus the shading margin. It then
 * draws the text in the shading colour and spreads it with a large convolution to form a halo,
 * draws the text again in the front colour on top, and softens the result with a small
 * convolution. Positions come from getCenteringLocationX/Y, which measure the text with TextLayout
 * and choose offsets from the strings given to setLocation. Size grows persistently across calls
 * on the same instance.
 */
package com.solrilor.telopgenerator;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import club.solrilor.telopeditor.model.ProjectInfo;

public class PngGenerator {
    
    /**
     * Defaults are a 1920x1080 canvas, a 96-point font and a 30-pixel shading kernel.
     */
    int width = 1920;
    int height = 1080;
    int fontSize = 96;
    int shadingSize = 30;
    Color fontColor = Color.white;
    Color shadingColor = Color.BLACK;
    Font fontFront = new Font("HGP明朝E", Font.PLAIN, fontSize);
    Font fontShading = new Font("HGP明朝E", Font.PLAIN, fontSize);
    /**
     * While these stay empty, neither location switch matches and both offsets stay 0.
     */
    private String locationVertical = "";
    private String locationHorizontal = "";

    /**
     * The vertical value comes first, then the horizontal one.
     */
    public void setLocation(String locationVertical, String locationHorizontal) {
        this.locationVertical = locationVertical;
        this.locationHorizontal = locationHorizontal;
    }
    public void setShadingSize(int shadingSize) {
        this.shadingSize = shadingSize;
    }
    public void setFontFront(String FontName, int FontStyle, int FontSize) {
        this.fontFront = new Font(FontName, FontStyle, FontSize);
    }

    public void setFontShading(String FontName, int FontStyle, int FontSize) {
        this.fontShading = new Font(FontName, FontStyle, FontSize);
    }

    
    /**
     * Both fonts take the front font's current style and the stored fontSize.
     */
    public void setFontName(String FontName){
        this.fontFront = new Font(FontName, fontFront.getStyle(), fontSize);
        this.fontShading = new Font(FontName, fontFront.getStyle(), fontSize);
    }
    
    
    
    public void setSize(int width, int height){
        this.width = width;
        this.height = height;
    }
    
    public void setFontSize(int fontSize){
        this.fontSize = fontSize;
        // deriveFont keeps the name and style. The shading font is derived from fontFront, so it
        // also takes the front font's name and style.
        fontFront = fontFront.deriveFont((float) fontSize);
        fontShading = fontFront.deriveFont((float) fontSize);
    }
    
    /**
     * A write failure is logged and not rethrown, so the caller gets no signal.
     */
    public void generate(String fileName, String telop){
        try {
            // 画像の生成
            BufferedImage img = getTelopImage(telop);
            ImageIO.write(img, "png", new File(fileName));
        } catch (IOException ex) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Returns the x passed to drawString. Empty text returns 0 before TextLayout is built, since
     * TextLayout rejects empty strings. With 8 characters 768 px wide on a 1920 canvas, left gives
     * 768/8=96, center (1920-768)/2=576, and right 1920-768-96=1056.
     */
    public float getCenteringLocationX(String telop){
        if(telop.length() < 1){
            return 0.0f;
        }
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D g2d = img.createGraphics();
        FontRenderContext frc = g2d.getFontRenderContext();
        TextLayout layout = new TextLayout(telop, fontFront, frc);
        Rectangle2D rect = layout.getBounds();
        float margine = 0.0f;
        switch(locationHorizontal){
            case ProjectInfo.HORIZONTAL_LEFT:
                margine = (float)rect.getWidth()/telop.length();
                break;
            case ProjectInfo.HORIZONTAL_CENTER:
                margine = (float)(width - rect.getWidth())/2.0f;
                break;
            case ProjectInfo.HORIZOTAL_RIGHT:
                margine = width - (float)rect.getWidth() - (float)rect.getWidth()/telop.length();
                break;
        }
        return margine;
    }
    
    /**
     * Returns the baseline y passed to drawString. For text 90 px high on a 1080 canvas, top gives
     * 180, center (1080-90)/2+90=585, and bottom 1080-135=945.
     */
    public float getCenteringLocationY(String telop){
        if(telop.length() < 1){
            return 0.0f;
        }
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D g2d = img.createGraphics();
        FontRenderContext frc = g2d.getFontRenderContext();
        TextLayout layout = new TextLayout(telop, fontFront, frc);
        Rectangle2D rect = layout.getBounds();
        float margine = 0.0f;
        switch(locationVertical){
            case ProjectInfo.VERTICAL_TOP:
                margine = (float)rect.getHeight() * 2.0f;
                break;
            case ProjectInfo.VERTICAL_CENTER:
                margine = (float)(img.getHeight() - rect.getHeight())/2.0f;
                margine = (float)rect.getHeight() + margine;
                break;
            case ProjectInfo.VERTICAL_BOTTOM:
                margine = img.getHeight() - (float)rect.getHeight() * 1.5f;
                break;
        }
        return margine;
    }
    
    /**
     * Only ever enlarges the stored size, never shrinks it. For example, text 2000 px wide with
     * shadingSize 30 raises width from 1920 to 2060.
     */
    private void modfySize(String telop){
        if(telop.length() < 1){
            return;
        }
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D g2d = img.createGraphics();
        FontRenderContext frc = g2d.getFontRenderContext();
        TextLayout layout = new TextLayout(telop, fontFront, frc);
        Rectangle2D rect = layout.getBounds();
        if(width < rect.getWidth() + shadingSize * 2){
            width = (int) rect.getWidth() + shadingSize * 2;
        }
        if(height < rect.getHeight() + shadingSize * 2){
            height = (int) rect.getHeight() + shadingSize * 2;
        }
    }
    public BufferedImage getTelopImage(String telop){
        modfySize(telop);
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D g2d = img.createGraphics();
    
        // The CLEAR composite writes fully transparent pixels.
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.CLEAR, 0));
        Rectangle2D.Double rect = new Rectangle2D.Double(0, 0, img.getHeight(), img.getHeight());
        g2d.fill(rect);
        
        // Restores normal painting, because under CLEAR the text would also be drawn as
        // transparent.
        g2d.setPaintMode();  
        
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // テロップを描画
        g2d.setColor(shadingColor);
        g2d.setFont(fontShading);
        g2d.drawString(telop, getCenteringLocationX(telop), getCenteringLocationY(telop));
        // With shadingSize 30, the kernel has 900 weights of 0.01 that sum to 9, so the dark text
        // is spread and amplified into a wide solid halo.
        img = getShadingImage(img, shadingSize, 100.0f);
        // getShadingImage returns a new image, so a fresh Graphics2D is needed; the old one draws
        // on the discarded image.
        g2d = img.createGraphics();
        g2d.setColor(fontColor);
        g2d.setFont(fontFront);
        g2d.drawString(telop, getCenteringLocationX(telop), getCenteringLocationY(telop));
        // Nine weights of 0.1 sum to 0.9, which lightly softens the edges of the combined image.
        img = getShadingImage(img, 3, 10.0f);
        return img;
    }
    
    /**
     * Builds a square kernel of side shadingSize, with every weight set to 1/shardeRate.
     * ConvolveOp's default edge handling fills pixels within about half a kernel of the border
     * with zero, which makes them transparent.
     */
    public BufferedImage getShadingImage(BufferedImage im, int shadingSize, float shardeRate) {
        int ssize = shadingSize * shadingSize;
        float data[] = new float[ssize];
        for (int i = 0; i < data.length; i++) {
            data[i] = 1f / shardeRate;
        }

        int w1 = im.getWidth();
        int h1 = im.getHeight();
        // A separate destination is required because ConvolveOp rejects using the same image as
        // source and destination.
        BufferedImage im2 = new BufferedImage(w1, h1, im.getType());
        Kernel kernel = new Kernel(shadingSize, shadingSize, data);
        ConvolveOp op = new ConvolveOp(kernel);
        op.filter(im, im2);
        return im2;
    }
 
    /**
     * Demo that renders a sample caption at bottom-centre into sample.png in the working
     * directory.
     */
    public static void main(String[] args) {
        
        PngGenerator g = new PngGenerator();
        String telop = "中々いいでんな。";
        g.setLocation(ProjectInfo.VERTICAL_BOTTOM, ProjectInfo.HORIZONTAL_CENTER);
        g.generate("sample.png", telop);
    }
    
}
