/*
 * Composes an image in memory and hands it out as a file or as an HTTP download. Every constructor
 * goes through init, which fixes the size (given, from a paper preset, or from the background
 * image) and creates the RGB buffer and its Graphics2D. Elements are queued with addElement;
 * drawing paints background colour, background image, then each element in insertion order, and
 * disposes the graphics. exportJpg, exportPng or render then write the finished buffer, so drawing
 * must come before them.
 */
package itez.core.util.drawing;

import com.beust.jcommander.internal.Lists;
import com.jfinal.render.Render;
import com.jfinal.render.RenderException;

import itez.kit.ERegex;
import itez.kit.EStr;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.servlet.ServletOutputStream;

public class Board extends Render {
    private String name;
    private Color backColor;
    private String backImage;
    private Integer width;
    private Integer height;

    public static enum Paper {A4h, A4v}

    /**
     * Draw order follows insertion order; later elements paint over earlier ones.
     */
    private List<BoardElement> elements = Lists.newArrayList();

    private BufferedImage outImg;
    private Graphics2D outG;
    private BufferedImage bgImg = null;

    /**
     * Half the size, kept so elements can position themselves relative to the middle, e.g.
     * 1650x1180 gives 825 and 590.
     */
    private Integer centerX = 0;
    private Integer centerY = 0;


    public Board(String name, Paper paper){
        Integer [] lens=getPaperLengths(paper);
        init(name, null, null, lens[0], lens[1]);
    }

    public Board(String name, Color backColor, Paper paper){
        Integer [] lens=getPaperLengths(paper);
        init(name, backColor, null, lens[0], lens[1]);
    }

    public Board(String name, Color backColor, String backImage, Paper paper){
        Integer [] lens=getPaperLengths(paper);
        init(name, backColor, backImage, lens[0], lens[1]);
    }



    public Board(String name, Integer width, Integer height) {
        init(name, null, null, width, height);
    }

    public Board(String name, Color backColor, Integer width, Integer height) {
        init(name, backColor, null, width, height);
    }

    public Board(String name, Color backColor, String backImage) {
        init(name, backColor, backImage, null, null);
    }

    public Board(String name, Color backColor, String backImage, Integer width, Integer height) {
        init(name, backColor, backImage, width, height);
    }

    public Board(String name, String backImage) {
        init(name, null, backImage, null, null);
    }

    public Board(String name, String backImage, Integer width, Integer height) {
        init(name, null, backImage, width, height);
    }

    protected void init(String name, Color backColor, String backImage, Integer width, Integer height) {
        this.name = name;
        this.backColor = backColor;
        this.backImage = backImage;
        if (backImage != null) {
            // A failed load stops construction with a RuntimeException before the image's size is
            // read.
            bgImg = getImage(backImage);
            if (bgImg == null) {
                error("背景图片加载失败：" + backImage);
            }
            // Only missing dimensions are taken from the image; given ones stretch it when
            // drawing.
            if (width == null) width = bgImg.getWidth();
            if (height == null) height = bgImg.getHeight();
        }
        this.width = width;
        this.height = height;
        this.centerX = this.width / 2;
        this.centerY = this.height / 2;

        // TYPE_INT_RGB has no alpha channel, which lets the same buffer be written as JPEG as well
        // as PNG.
        outImg = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

        outG = outImg.createGraphics();
        outG.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        outG.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        outG.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        outG.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public Board addElement(BoardElement element) {
        elements.add(element);
        return this;
    }

    public Board drawing() {
        if (backColor != null) {
            outG.setColor(backColor);
            outG.fillRect(0, 0, width, height);
        }

        if (bgImg != null) {
            // Scaled to the board size, covering any background colour painted above.
            outG.drawImage(bgImg, 0, 0, width, height, imageobserver);
        }

        // Each element receives the board too, so it can read size and centre.
        elements.forEach(e -> e.drawing(this, outG));

        // Disposing the shared graphics ends drawing; elements added afterwards are never painted.
        outG.dispose();
        return this;
    }

    public void exportJpg(String path) {
        export(path, "jpg");
    }

    public void exportPng(String path) {
        export(path, "png");
    }

    protected Integer[] getPaperLengths(Paper paper){
        switch (paper){
            case A4h:
                // Width then height; A4v swaps them to portrait.
                return new Integer[]{1650, 1180};
            case A4v:
                return new Integer[]{1180, 1650};
            default:
                return new Integer[]{1650, 1180};
        }
    }

    protected void export(String path, String extName) {
        if (EStr.isEmpty(path)) path = "/";
        // Path "out" with name "card" and extension "png" becomes "out/card.png"; an empty path
        // becomes "/card.png".
        if (!path.endsWith("/") && !path.endsWith("\\")) path = path.concat("/");
        String filePath = path.concat(this.name).concat(".").concat(extName);
        File file = new File(filePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream os = new FileOutputStream(file)) {
            // The extension doubles as ImageIO's format name, upper-cased, e.g. "PNG".
            ImageIO.write(outImg, extName.toUpperCase(), os);
        } catch (FileNotFoundException e) {
            error("图片输出目录不存在！");
        } catch (IOException e) {
            error("图片输出失败！");
        }
    }

    @Override
    public void render() {
        response.setHeader("Content-Disposition", getFilename());
        response.setHeader("Pragma", "no-cache");
        response.setHeader("Cache-Control", "no-cache");
        response.setDateHeader("Expires", 0);
        response.setContentType("image/jpeg");

        //将java.awt.image.BufferedImage image通过流对象OutputStream输出流将它输出打印出来。
        ServletOutputStream sos = null;
        try {
            sos = response.getOutputStream();
            // 将图像输出到Servlet输出流中。
            ImageIO.write(outImg, "jpeg", sos);
        } catch (IOException e) {
            // I/O failures while streaming surface only in dev mode; otherwise the response is
            // left as it is.
            if (getDevMode()) {
                throw new RenderException(e);
            }
        } catch (Exception e) {
            throw new RenderException(e);
        } finally {
            if (sos != null) {
                try {
                    sos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected BufferedImage getImage(String imgPath) {
        try {
            // Paths starting with http or https are fetched as URLs, everything else is read as a
            // local file.
            if (ERegex.check(imgPath, "^(http|https|HTTP|HTTPS)\\:")) {
                return ImageIO.read(new URL(imgPath));
            } else {
                return ImageIO.read(new File(imgPath));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null also results when ImageIO finds no reader for the data, which init turns into an
        // error.
        return null;
    }

    protected void error(String msg) {
        throw new RuntimeException(msg);
    }


    protected String getFilename() {
        try {
            //获取请求头.
            String agent = request.getHeader("USER-AGENT");
            //判断是否是 FireFox浏览器.
            if (agent != null && agent.toLowerCase().indexOf("firefox") > 0) {
                // Firefox gets the UTF-8 bytes reread as ISO-8859-1, other browsers get URL
                // encoding; the result is written back to name, so getName and later exports see
                // the encoded form.
                name = new String(name.getBytes("utf-8"), "iso-8859-1");
            } else {
                name = URLEncoder.encode(name, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            error(e.getMessage());
        }
        return "attachment; filename=" + name + ".jpg";
    }

    /**
     * Always reports done, since the images drawn here are already fully loaded buffers.
     */
    protected ImageObserver imageobserver = new ImageObserver() {
        @Override
        public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
            return true;
        }
    };
    //-----------------------------------------------------------------------------------getters

    public String getName() {
        return name;
    }

    public Color getBackColor() {
        return backColor;
    }

    public String getBackImage() {
        return backImage;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    public List<BoardElement> getElements() {
        return elements;
    }

    public Integer getCenterX() {
        return centerX;
    }

    public Integer getCenterY() {
        return centerY;
    }

    public static Color parseFromRgb(String rgb) {
        if (EStr.isEmpty(rgb)) return null;
        int f = rgb.indexOf("(");
        int e = rgb.indexOf(")");
        // "rgb(10, 20, 30)" is cut to "10,20,30" and gives Color(10,20,30); a fourth value is used
        // as alpha.
        rgb = rgb.substring(f + 1, e).replace(" ", "");
        int[] rgbs = Arrays.stream(rgb.split(",")).mapToInt(Integer::valueOf).toArray();
        if (rgbs.length == 3) {
            return new Color(rgbs[0], rgbs[1], rgbs[2]);
        } else {
            return new Color(rgbs[0], rgbs[1], rgbs[2], rgbs[3]);
        }
    }


    public static void main(String[] args) {
    }

}
