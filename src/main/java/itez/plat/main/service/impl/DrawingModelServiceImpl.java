/*
 * Renders a drawing model into a Board. getBoard sizes the board from the model or its background
 * image and stacks the requested number of page copies vertically. It renders each visible
 * element's value as an Enjoy template against data and para, then adds text or image elements for
 * each page before calling drawing. loadImage resolves an image path from several sources and
 * throws when none of them yields an image.
 */
package itez.plat.main.service.impl;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.jfinal.kit.Kv;
import com.jfinal.plugin.activerecord.Record;
import com.jfinal.template.Engine;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.util.drawing.Board;
import itez.core.util.drawing.ImageElement;
import itez.core.util.drawing.TextElement;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.ERegex;
import itez.kit.EStr;
import itez.kit.fileup.EFileFactory;
import itez.kit.fileup.IFileUp;
import itez.plat.main.model.DrawingElement;
import itez.plat.main.model.DrawingModel;
import itez.plat.main.service.DrawingElementService;
import itez.plat.main.service.DrawingModelService;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * 打印模板：按模板及其元素生成画板，返回的画板已绘制，可直接输出（render、exportJpg）。<br>
 * 元素类型 text 绘制文字、image 绘制图片（value 为图片地址），其它类型（如分组）不绘制；
 * value 经 Enjoy 以 data（打印数据的字段）、para（打印参数）渲染，结果为空时取 defaultValue，仍为空时不绘制。
 */
@Define
@Singleton
public class DrawingModelServiceImpl extends EModelService<DrawingModel> implements DrawingModelService {

	@Inject
	DrawingElementService elementSer;

	@Override
	public List<DrawingModel> getByGroupCode(String code) {
		return select(Querys.and(Query.eq("groupCode", code)));
	}

	@Override
	public Board getBoard(String modelId, Record data, Kv para) {
		DrawingModel model = findById(modelId);
		if (model == null)
			throw new RuntimeException("模板不存在：" + modelId);
		return getBoard(model, data, para);
	}

	@Override
	public Board getBoard(DrawingModel model, Record data, Kv para) {
		// Uses the current domain for relative image paths and draws a single page.
		return getBoard($domain(), model, data, para, 1);
	}

	/**
	 * @param compId 相对路径的图片取自文件存储中该域的目录
	 * @param pages  模板自上而下重复的页数（同一数据），为空或小于 1 时为 1 页
	 */
	@Override
	public Board getBoard(String compId, DrawingModel model, Record data, Kv para, Integer pages) {
		int n = pages == null || pages < 1 ? 1 : pages;
		BufferedImage bg = EStr.isEmpty(model.getBackImage()) ? null : loadImage(compId, model.getBackImage());
		// Width and height are chosen separately: the model's value if set, otherwise the
		// background image's.
		Integer w = model.getWidth() != null ? model.getWidth() : bg != null ? bg.getWidth() : null;
		Integer h = model.getHeight() != null ? model.getHeight() : bg != null ? bg.getHeight() : null;
		if (w == null || h == null)
			throw new RuntimeException("模板未设置尺寸：" + model.getCaption());
		// Example: h = 400 and pages = 3 give a board 1200 high, with page copies starting at y =
		// 0, 400 and 800.
		Board board = new Board(EStr.ifEmpty(model.getCaption(), model.getId()), Board.parseFromRgb(model.getBackColor()), w, h * n);
		for (int p = 0; bg != null && p < n; p++)
			board.addElement(new ImageElement(bg, 0, p * h, w, h));
		// A null data or para becomes an empty map, so templates still render.
		Kv ctx = Kv.by("data", data == null ? new HashMap<>() : data.getColumns()).set("para", para == null ? Kv.create() : para);
		for (DrawingElement e : elementSer.getByModelId(model.getId(), true)) {
			// The true flag lets Enjoy cache the compiled template by its source text, so
			// identical values compile only once.
			String value = EStr.isEmpty(e.getValue()) ? null : Engine.use().getTemplateByString(e.getValue(), true).renderToString(ctx);
			value = EStr.ifEmpty(value, e.getDefaultValue());
			if (EStr.isEmpty(value))
				continue;
			int x = EStr.ifNull(e.getAtx(), 0), y = EStr.ifNull(e.getAty(), 0);
			if ("text".equals(e.getType())) {
				// Defaults are SansSerif, plain style and size 12, and black when parseFromRgb
				// returns null.
				Font font = new Font(EStr.ifEmpty(e.getFontName(), Font.SANS_SERIF), EStr.ifNull(e.getFontStyle(), Font.PLAIN), EStr.ifNull(e.getFontSize(), 12));
				Color color = EStr.ifNull(Board.parseFromRgb(e.getFontColor()), Color.BLACK);
				for (int p = 0; p < n; p++)
					board.addElement(new TextElement(value, x, y + p * h, e.getWidth(), e.getHeight(), font, color));
			} else if ("image".equals(e.getType())) {
				// The image is loaded once and the same instance is placed on every page; a load
				// failure aborts the whole board.
				BufferedImage img = loadImage(compId, value);
				for (int p = 0; p < n; p++)
					board.addElement(new ImageElement(img, x, y + p * h, e.getWidth(), e.getHeight()));
			}
		}
		return board.drawing();
	}

	/** 图片：http(s) 地址、文件存储的访问URL、绝对路径，其它为文件存储中 compId 域下的相对路径 */
	private BufferedImage loadImage(String compId, String path) {
		IFileUp store = EFileFactory.me.getFileUp();
		String storeUrl = store.getFileStoreUrl();
		try {
			BufferedImage img;
			// Only all-lower or all-upper http and https prefixes match; a mixed case such as
			// Http: falls through to the later checks.
			if (ERegex.check(path, "^(http|https|HTTP|HTTPS)\\:"))
				img = ImageIO.read(new URL(path));
			else if (path.startsWith(storeUrl))
				img = ImageIO.read(store.getFile(path.substring(storeUrl.length())));
			else if (new File(path).isAbsolute())
				img = ImageIO.read(new File(path));
			else
				img = ImageIO.read(store.getFile(EStr.isEmpty(compId) ? path : compId + "/" + path));
			// ImageIO.read returns null when no reader handles the data, and that case reaches the
			// throw below just as an I/O error does.
			if (img != null)
				return img;
		} catch (IOException | IllegalArgumentException e) {
			// 同下，按加载失败处理
		}
		throw new RuntimeException("图片加载失败：" + path);
	}

}
