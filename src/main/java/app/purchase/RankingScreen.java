/*
 * Shows a ranked table of purchase records for two selected values, with optional spinners to
 * choose them. The option lists must be set before initComponents builds the spinners. A spinner
 * choice stores its value and sets dirty. The next update then calls layoutRecords, which reloads
 * records, places the columns and resets frameCount. update then adds one row of sliding sprites
 * every third frame, while paint2 draws the header, labels and rows; mode decides which rows are
 * highlighted.
 */
package app.purchase;

import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.CalendarTime;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.FontHolder;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil2;
import jp.ne.valrevex.util.andr_applet.SpinnerWidget;
import jp.ne.valrevex.util.andr_applet.SyncMap;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.TextSprite;
import jp.ne.valrevex.util.andr_applet.ValueListener;
import jp.ne.valrevex.util.andr_applet.Widget2;
import jp.ne.valrevex.util.andr_applet.game.PhasedGameScene;

public class RankingScreen extends Scene {
	protected PhasedGameScene game;
	protected SpinnerWidget picker1;
	protected SpinnerWidget picker2;

	/**
	 * Cell sprites, one per column per revealed row; cleared by layoutRecords and filled by update
	 * through addRow.
	 */
	protected SynchronizedList<TextSprite> rows;
	protected int rowCount = 10;
	protected int rowY = 140;
	/**
	 * rankX, extraX1 and extraX2 are right edges that text is aligned against; dateX is the left
	 * edge of the date column.
	 */
	protected int rankX;
	protected int extraX1;
	protected int extraX2;
	protected int dateX;
	protected String rankLabel;
	protected String extraLabel1;
	protected String extraLabel2;
	protected String dateLabel;
	/**
	 * Set by a spinner choice; update rebuilds the table and clears the flag once the spinners are
	 * ready.
	 */
	protected boolean dirty;
	protected SynchronizedList<Integer> options1;
	protected SynchronizedList<Integer> options2;
	protected int setting1;
	protected int setting2;
	protected SynchronizedList<PurchaseRecord> records;
	/**
	 * Used in mode 0 and in any mode other than 1 and 2: a record is highlighted when its time
	 * equals this key.
	 */
	protected long highlightKey;
	protected int mode; // 0: highlight by key, 1: highlight today's records, 2: highlight today's latest record
	protected int todayYear;
	protected int todayMonth;
	protected int todayDay;
	protected int todayIndex;
	protected int picker1Width = 200;
	protected int picker2Width = 100;

	/**
	 * The sprite starts 60 pixels right of x with a leftward velocity of 3 and a duration of 20,
	 * and 3 × 20 = 60.
	 */
	private final void addRow(FontHolder paint, String text, int x, int y, int r, int g, int b) {
		TextSprite sprite = new TextSprite(paint, text, false, x + 60, y);
		sprite.setFullAnimation(r, g, b, 0, r, g, b, 255, 10, 10, 10, 10);
		sprite.setVelocity(-3.0, 0.0);
		sprite.setDuration(20);
		rows.append(sprite);
	}

	protected SyncMap<String, String> createTextMap() {
		throw null;
	}

	protected int fontSize;
	protected double scaleFactor;

	/**
	 * Landscape layouts (height below width) use a 20-pixel font with 1.3 row spacing, others 24
	 * with 1.5. Today's date is fixed here, and its month gets the same +1 as in every comparison
	 * below, so both sides match.
	 */
	public RankingScreen() {
		rows = new SynchronizedList<TextSprite>();
		rankLabel = GameRegistry.getOverlay().translate("rank");
		dateLabel = GameRegistry.getOverlay().translate("record_date");
		game = GameRegistry.getGame();

		if (game.getBaseDrawHeight() < game.getBaseDrawWidth()) {
			fontSize = 20;
			scaleFactor = 1.3;
		} else {
			fontSize = 24;
			scaleFactor = 1.5;
		}

		CalendarTime today = new CalendarTime();
		todayYear = today.getYear();
		todayMonth = today.getMonth() + 1;
		todayDay = today.getDayOfMonth();
		todayIndex = -1;
	}

	/**
	 * Reloads records for v1 and v2 and recomputes column positions. The visible rows are rebuilt
	 * afterwards by update, because frameCount is reset to 0 at the end.
	 */
	protected void layoutRecords(int v1, int v2) {
		drawWidth = game.getBaseDrawWidth();
		setting1 = v1;
		setting2 = v2;
		records = game.loadRecords(v1, v2, createTextMap());
		if (mode == 2) {
			// Pick today's record with the latest time.
			todayIndex = -1;
			CalendarTime minimumTime = null;
			for (int i = records.size() - 1; 0 <= i; i--) {
				PurchaseRecord record = records.get(i);
				CalendarTime time = new CalendarTime(record.getTime());
				if (time.getYear() == todayYear && time.getMonth() + 1 == todayMonth && time.getDayOfMonth() == todayDay) {
					// minimumTime holds the latest time seen so far. Because the comparison is
					// strict and the scan runs downward, equal times keep the highest index.
					if (todayIndex == -1 || minimumTime.getTimeInMillis() < time.getTimeInMillis()) {
						todayIndex = i;
						minimumTime = time;
					}
				}
			}
		}
		rows.clear();
		DrawContext g = GameRegistry.getGraphics();
		FontHolder paint = new FontHolder(fontSize);
		g.applyPaintEffect(paint);
		// Gap between columns: twice the font size, e.g. 40 pixels at font 20.
		int base = 2 * fontSize;

		boolean hasScoreColumn = game.hasScoreColumn(v1);
		boolean hasTimeColumn = game.hasTimeColumn(v1);
		int rankWidth = g.getTextWidth(rankLabel);
		int dateWidth = g.getTextWidth(dateLabel);
		extraLabel1 = null;
		extraLabel2 = null;
		int typeWidth = 0;
		if (hasScoreColumn) {
			extraLabel1 = game.getScoreLabel(v1);
			typeWidth = g.getTextWidth(extraLabel1);
		}

		int timeWidth = 0;
		if (hasTimeColumn) {
			extraLabel2 = game.getTimeLabel(v1);
			timeWidth = g.getTextWidth(extraLabel2);
			// The time column is at least as wide as its placeholder text.
			int testWidth = g.getTextWidth("--'--''--");
			if (timeWidth < testWidth) {
				timeWidth = testWidth;
			}
		}

		// Each column takes the widest of its header and all its cells. Zero times are skipped
		// since they print as "----".
		for (int i = records.size() - 1; 0 <= i; i--) {
			PurchaseRecord record = records.get(i);
			long time = record.getTime();
			g.applyPaintEffect(paint);
			if (time != 0) {
				CalendarTime date = new CalendarTime(time);
				String dateString = date.getDateString() + " " + date.getTimeString();
				int w = g.getTextWidth(dateString);
				if (dateWidth < w) {
					dateWidth = w;
				}
			}
			if (hasScoreColumn) {
				int type = record.getScore();
				int w = g.getTextWidth(type + "");
				if (typeWidth < w) {
					typeWidth = w;
				}
			}
			if (hasTimeColumn) {
				String score = record.getSku();
				if (score != null) {
					int w = g.getTextWidth(score);
					if (timeWidth < w) {
						timeWidth = w;
					}
				}
			}
		}

		// The leading base is the gap after the rank column, and absent columns add a width of 0.
		// Example: base 40, rank 30, no score column, time 80 and date 150 give 40+30+80+40+150 =
		// 340. On an 800-wide screen that makes offsetX 230, rankX 260, extraX2 380 and dateX 420,
		// leaving 230 on each side.
		int headerWidth = base;
		headerWidth += rankWidth;
		headerWidth += typeWidth;
		if (hasScoreColumn) {
			headerWidth += base;
		}
		headerWidth += timeWidth;
		if (hasTimeColumn) {
			headerWidth += base;
		}
		headerWidth += dateWidth;

		int offsetX = (drawWidth - headerWidth) / 2;
		rankX = offsetX + rankWidth;

		int x = offsetX + (rankWidth + base);
		if (hasScoreColumn) {
			extraX1 = x + typeWidth;
			x += typeWidth + base;
		}
		if (hasTimeColumn) {
			extraX2 = x + timeWidth;
			x += timeWidth + base;
		}
		dateX = x;

		rows.clear();
		frameCount = 0;
	}

	public void setHighlightKey(long key) {
		highlightKey = key;
	}

	public void setMode(int value) {
		mode = value;
	}

	public void setOptions2(SynchronizedList<Integer> list) {
		options2 = list;
	}

	/**
	 * Selects the spinner entry whose option equals value; unknown values change nothing. setting2
	 * and dirty are set only when picker1 exists, since update calls picker1.getSpinner() without
	 * a null check once dirty is set.
	 */
	public void onOption2Selected(int value) {
		if (options1 == null || picker2 == null) {
			return;
		}
		for (int i = options2.size() - 1; 0 <= i; i--) {
			if (options2.get(i).intValue() == value) {
				picker2.selectIndex(i);
				if (picker1 != null) {
					setting2 = value;
					dirty = true;
				}
				return;
			}
		}
	}

	/**
	 * Same lookup for the first spinner: a match selects it, stores setting1 and marks the table
	 * for rebuilding.
	 */
	public void onOption1Selected(int value) {
		if (options1 == null || picker1 == null) {
			return;
		}
		for (int i = options1.size() - 1; 0 <= i; i--) {
			if (options1.get(i).intValue() == value) {
				picker1.selectIndex(i);
				setting1 = value;
				dirty = true;
				return;
			}
		}
	}

	public void setOptions1(SynchronizedList<Integer> list) {
		options1 = list;
	}

	public void setPicker1Width(int width) {
		picker1Width = width;
	}

	/**
	 * Labels are built in option order, so a spinner index maps to the same index in the option
	 * list. The listener ignores index -1, and both spinners stay hidden until layout shows them.
	 */
	@Override
	protected void initComponents() {
		if (options2 != null) {
			SynchronizedList<String> labels = new SynchronizedList<String>();
			for (int i = 0; i < options2.size(); i++) {
				int value = options2.get(i).intValue();
				labels.append(game.getDifficultyLabel(value));
			}
			SpinnerWidget w = new SpinnerWidget(labels);
			w.setListener(new ValueListener() {
				@Override
				public void onValue(String label, int index) {
					if (index == -1) {
						return;
					}
					onOption2Selected(options2.get(index).intValue());
				}
			});
			w.setVisible(false);
			picker2 = w;
			addSprite(picker2);
		}
		if (options1 != null) {
			SynchronizedList<String> labels = new SynchronizedList<String>();
			for (int i = 0; i < options1.size(); i++) {
				int v = options1.get(i).intValue();
				labels.append(game.getStageLabel(v));
			}
			SpinnerWidget w = new SpinnerWidget(labels);
			w.setListener(new ValueListener() {
				@Override
				public void onValue(String label, int index) {
					if (index == -1) {
						return;
					}
					onOption1Selected(options1.get(index).intValue());
				}
			});
			w.setVisible(false);
			picker1 = w;
			addSprite(picker1);
		}
		relayout();
	}

	@Override
	protected void paint2(DrawContext g) {
		int width = game.getBaseDrawWidth();
		int height = game.getBaseDrawHeight();

		g.setSolidColor(new ColorRgba(0, 0, 0, 180));
		g.fillRect(0, 0, width + 1, height + 1);
		int y = rowY;

		g.setSolidColor(ColorRgba.WHITE);
		FontHolder paint = new FontHolder(FontHolder.STYLE_BOLD, 28);
		g.applyPaintEffect(paint);
		String header = GameRegistry.getOverlay().translate("your_record");
		g.drawCenteredText(header, width / 2, 40);

		paint = new FontHolder(FontHolder.STYLE_BOLD, fontSize - 2);
		g.applyPaintEffect(paint);
		// The rank, score and time labels end at their column's right edge; the date label starts
		// at dateX.
		g.drawText(rankLabel, rankX - g.getTextWidth(rankLabel), y);
		if (extraLabel1 != null) {
			g.drawText(extraLabel1, extraX1 - g.getTextWidth(extraLabel1), y);
		}
		if (extraLabel2 != null) {
			g.drawText(extraLabel2, extraX2 - g.getTextWidth(extraLabel2), y);
		}
		g.drawText(dateLabel, dateX, y);

		for (int i = rows.size() - 1; 0 <= i; i--) {
			TextSprite row = rows.get(i);
			if (row == null) {
				continue;
			}
			row.draw(g);
		}
	}

	@Override
	protected void update() {
		// While either spinner has no spinner object yet, update returns early and dirty stays
		// set, so the rebuild is retried next frame.
		if (dirty) {
			if (picker1.getSpinner() == null) {
				return;
			}
			if (picker2 != null && picker2.getSpinner() == null) {
				return;
			}
			layoutRecords(setting1, setting2);
			dirty = false;
		}
		if (records == null) {
			return;
		}
		// Reveals one row every third frame. With rowCount 10, frames 1, 4, 7 … 28 give rows 0 to
		// 9, since (frameCount - 1) / 3 is integer division.
		if (frameCount < rowCount * 3 + 1 && frameCount % 3 == 1) {
			int i = MathUtil2.toInt((frameCount - 1) / 3);
			FontHolder paint = new FontHolder(fontSize);
			DrawContext g = GameRegistry.getGraphics();
			g.applyPaintEffect(paint);

			PurchaseRecord record = null;
			if (i < records.size()) {
				record = records.get(i);
			}
			long recTime = 0;

			if (record != null) {
				recTime = record.getTime();
			}

			int r = 255;
			int g2 = 255;
			int b = 255;

			// Highlighted rows use (255, 180, 0); placeholder rows without a record are never
			// highlighted.
			if (record != null) {
				if (mode == 1) {
					CalendarTime time = new CalendarTime(recTime);
					if (time.getYear() == todayYear && time.getMonth() + 1 == todayMonth && time.getDayOfMonth() == todayDay) {
						g2 = 180;
						b = 0;
					}
				} else if (mode == 2) {
					if (todayIndex == i) {
						g2 = 180;
						b = 0;
					}
				} else if (highlightKey == recTime) {
					g2 = 180;
					b = 0;
				}
			}

			int order = i + 1;
			// Row spacing is scaleFactor × fontSize passed through toInt. For example 1.3 × 20 =
			// 26, so row 1 sits at 140 + 2 + 26 = 168.
			int y = rowY + 2;
			y += MathUtil2.toInt(scaleFactor * fontSize) * order;

			String label;
			if (record == null) {
				label = "--";
			} else {
				label = "" + order;
			}
			addRow(paint, label, rankX - g.getTextWidth(label), y, r, g2, b);

			boolean hasScoreColumn = game.hasScoreColumn(setting1);
			boolean hasTimeColumn = game.hasTimeColumn(setting1);
			if (hasScoreColumn) {
				String type;
				if (record == null) {
					type = "--";
				} else {
					type = record.getScore() + "";
				}
				addRow(paint, type, extraX1 - g.getTextWidth(type), y, r, g2, b);
			}

			if (hasTimeColumn) {
				// The time column shows the record's SKU string, falling back to the placeholder
				// when there is no record or the SKU is null.
				String score = "--'--''--";
				if (record != null) {
					score = record.getSku();
					if (score == null) {
						score = "--'--''--";
					}
				}
				addRow(paint, score, extraX2 - g.getTextWidth(score), y, r, g2, b);
			}

			String dateString;
			if (recTime == 0) {
				dateString = "----";
			} else {
				CalendarTime date = new CalendarTime(recTime);
				dateString = date.getDateString() + " " + date.getTimeString();
			}
			addRow(paint, dateString, dateX, y, r, g2, b);
		}
		for (int i = rows.size() - 1; 0 <= i; i--) {
			TextSprite row = rows.get(i);
			if (row == null) {
				continue;
			}
			row.update();
		}
	}

	@Override
	protected void layout() {
		// Each present spinner is given height 26, shown and passed to layoutRowCentered in the
		// order picker2, picker1. With neither present, nothing is laid out.
		SynchronizedList<Widget2> all = new SynchronizedList<Widget2>();
		if (picker2 != null) {
			picker2.setSize(picker2Width, 26);
			picker2.setVisible(true);
			all.append(picker2);
		}
		if (picker1 != null) {
			picker1.setSize(picker1Width, 26);
			picker1.setVisible(true);
			all.append(picker1);
		}
		if (all.size() == 0) {
			return;
		}
		Widget2.layoutRowCentered(game.getBaseDrawWidth() / 2, 90, 20, all);
	}
}
