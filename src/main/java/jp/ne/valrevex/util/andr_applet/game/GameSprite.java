/*
 * Base class for moving game objects. Each sprite keeps a double-precision position with integer
 * copies for collision and drawing, a velocity split into a steady part and a decaying extra part,
 * energy, a damage-flash period and a dying countdown. Each frame a caller runs move, which calls
 * the myMove hook, brakes the extra speed, resolves block collisions, applies bounds or wall
 * reflection, syncs the integer coordinates and advances the counters; paint then draws through
 * myPaint or the burst animation. Pairs of sprites that pass isAttacked are settled by attackEach,
 * which calls damaged on each side and then the damageEnemy or noDamageHit callbacks. The running
 * game, its camera, the random source and the sound queue all come from GameRegistry.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.ColorRgba;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.BitmapImageUtil;
import jp.ne.valrevex.util.andr_applet.DrawContext;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.MathUtil;
import jp.ne.valrevex.util.andr_applet.RandomSource;
import jp.ne.valrevex.util.andr_applet.SynchronizedList;
import jp.ne.valrevex.util.andr_applet.TintFilter;
import jp.ne.valrevex.util.andr_applet.WidgetManager;

// 個別クラスでの拡張のためのメソッドを持つ
public class GameSprite {
	/* フェーズ */
	protected int mPhase;
	/* サブフェーズ */
	protected int mSubPhase;
	/* カウント */
	protected int mCount;
	
	/* ガードレート */
	protected double mGuardRate[];
	/**
	 * Length of mGuardRate; getGuardRate answers 1.0 for any index at or past this count.
	 */
	public static final int GUARD_NUM = 1;
	/**
	 * Type flag bits are ORed into mType, and each matching get...Type method clears its bit to
	 * leave the kind number, so mType 0x1003 gives 3 from getMineType.
	 */
	public static final int MASK_TYPE_MINE = 0x1000;
	public static final int MASK_TYPE_ITEM = 0x2000;
	public static final int MASK_TYPE_BLOCK = 0x4000;
	public static final int MASK_TYPE_BULLET = 0x8000;
	
	// パワーレート
	protected double mPowerRate;
	
	// スコア
	protected int mScore;
	public int getScore() {
		return mScore;
	}
	public void setScore(int score) {
		mScore = score;
	}
	
	/* 種別 */
	protected int mType;
	public int getType() {
		return mType;
	}
	public int getMineType() {
		return mType & ~MASK_TYPE_MINE;
	}
	public boolean isMine() {
		return (mType & MASK_TYPE_MINE) != 0;
	}
	public int getItemType() {
		return mType & ~MASK_TYPE_ITEM;
	}
	public boolean isItem() {
		return (mType & MASK_TYPE_ITEM) != 0;
	}
	
	/* 炸裂種別 */
	protected int mBurstType;
	/* 座標 : 一時位置 */
	protected double mTmpX, mRealX;
	/* 座標 : 一時位置 */
	protected double mTmpY, mRealY;
	/* 描画座標 */
	protected int mX, mDrawX;
	/* 描画座標 */
	protected int mY, mDrawY;
	/* サイズ：本来のサイズ */
	protected int mSizeW, mSizeH;
	/* サイズ：ベースのヒットサイズを使うか */
	protected boolean mIsHitSizeBase;
	/* 最大サイズ：当たり判定に使う */
	protected int mMaxW, mMaxH;
	/** 可視状態か */
	protected boolean mIsVisible;
	/** 炸裂時に出す音 */
	protected String mBurstSound = "burst";
	/** エネルギー */
	protected int mMaxEnergy, mEnergy;
	/** 画像 */
	protected BitmapImage[][] mImages;
	
	/* ダメージSE */
	protected String mDamageSound = "hit";
	/* 連続ダメージの間隔 */
	protected int mContDamagePitch;
	/** 画像：ダメージ表示 */
	protected BitmapImage[] mDamageImages;
	/**
	 * Damage overlay state: an index into mDamageImages and a random offset, re-picked every third
	 * count; mDamageR is subtracted from both draw coordinates in paintDamage, and half of it
	 * bounds the random offset.
	 */
	protected int mDamageIdx, mDamageDx, mDamageDy, mDamageR;
	/* エネルギーメーターを描画するか */
	protected boolean mIsPaintEnergyMeter;
	/* 影響 : 画面外で描画するか */
	protected boolean mIsPaintEvenIfOut;
	/* 影響 : ダメージを与え、速度を変更したか */
	protected boolean mIsDamageAndAddedSpeed;
	
	/** 攻撃力 */
	protected int mDamage;
	/** 自分のダメージカウント */
	protected int mDamageCount;
	/** 死亡中か */
	protected boolean mIsDeading;
		
	/** ダメージを無視する */
	protected boolean mIsNoDamage;
	/** 時間差で連続ダメージを与える */
	protected boolean mIsContDamage;
	/* 影響 : 敵のダメージを無視する */
	protected boolean mIsThroughDamage;
	/* 影響 : 攻撃を無視する */
	protected boolean mIsThroughAttack;
	/** ブロックを突き抜ける */
	protected boolean mIsThroughBlock;
	/** 破壊済みのブロックとも衝突する */
	protected boolean mIsNotBlockDie;
	/** ホーミングを無視する */
	protected boolean mIsThroughHoming;
	/* 影響 : 残像を残すか */
	protected boolean mIsNoRemain;
	/* 影響 : 外にでても消えない */
	protected boolean mIsNotDieOut;
	/* 影響 : 外にでない */
	protected boolean mIsNotGoOut;
	/* 影響 : 壁で反射する */
	protected boolean mIsReflectOutWall;
	/* 影響 : 相手のダメージカウント中でもダメージを与える */
	protected boolean mIsAvoidDamageCount;
	/** 最大のダメージカウント */
	protected int mMaxDamageCount;
	/** 移動速度 */
	protected double mSpeed, mBrake, mBrakeRate;
	/** 移動係数 */
	protected double mSpeedX, mSpeedY;
	/**
	 * Extra velocity from knockback and pushes; move brakes it toward zero by mBrake times
	 * mBrakeRate each frame, while mSpeedX and mSpeedY stay until something changes them.
	 */
	protected double mAddSpeedX, mAddSpeedY;
	/** 死亡カウント */
	protected int mDeadCount;
	/** 炸裂描画用の座標 */
	protected int mBurstPoints[][];
	/**
	 * Set once burst has drawn; cleared by alive and reset.
	 */
	protected boolean mIsBurstDrawStarted;
	/**
	 * With mIsNotGoOut, reverses the steady speed on the axis that reached the bound, unless
	 * mIsOutStop is set.
	 */
	protected boolean mIsOutReflect;

	/**
	 * With mIsNotGoOut, zeroes the steady speed on the axis that reached the bound, and takes
	 * precedence over mIsOutReflect.
	 */
	protected boolean mIsOutStop;
	
	// コンストラクタ
	public GameSprite(double x, double y, int type) {
		// The real and saved positions both start at (x, y), and the integer positions are
		// truncated, so x = 3.9 gives mX = 3. The defaults give one point of energy and damage, a
		// 20-count damage period and a 100-count dying phase.
		mType = type;
		mTmpX = x;
		mRealX = x;
		mTmpY = y;
		mRealY = y;
		mDrawX = mX = (int) x;
		mDrawY = mY = (int) y;
		mIsVisible = true;
		mMaxEnergy = 1;
		mEnergy = 1;
		mDamage = 1;
		mSpeed = 1;
		mBrake = 0.5;
		mBrakeRate = 1;
		mContDamagePitch = 10;
		mMaxDamageCount = 20;
		mDeadCount = 100;
		// パワーレートは1
		setPowerRate(1.0);
		// Every guard slot starts at 1.0.
		mGuardRate = new double[GUARD_NUM];
		for (int i = GUARD_NUM - 1; 0 <= i; i--) {
			mGuardRate[i] = 1;
		}
	}
	
	public void addAddSpeed(double vx, double vy) {
		// Adds on top of any existing extra speed, so several pushes in one frame sum.
		mAddSpeedX += vx;
		mAddSpeedY += vy;
	}
	
	protected void adjustAttackBlock(ExpiringSprite block, double newX, double newY, double vx, double vy) {
		// Called from isAttackBlocks with the position and steady speed from before the collision
		// pass. If either old speed is larger than 100 it keeps the pushed-out position; otherwise
		// any axis pushed more than 100 from its old value is set back, e.g. old x 10 and pushed x
		// 150 restores x to 10.
		if (MathUtil.abs(vx) > 100 || MathUtil.abs(vy) > 100) {
			return;
		}
		if (100 < MathUtil.abs(newX - mRealX)) {
			GameSprite.this.setX(newX);
		}
		if (100 < MathUtil.abs(newY - mRealY)) {
			GameSprite.this.setY(newY);
		}
	}
	
	/**
	 * 生き返るときに呼ばれる
	 */
	public void alive() {
		// Restores full energy and clears the dying, count and damage-period state so the sprite
		// plays again from the start; position and speed are kept.
		mEnergy = mMaxEnergy;
		mIsDeading = false;
		mCount = 0;
		mDamageCount = 0;
		mIsBurstDrawStarted = false;
	}
	
	// 攻撃比較
	public void attackEach(GameSprite sprite) {
		// When this sprite is an item it reacts only to the mine sprite; any other pair returns
		// here without effect.
		if (isItem() && !sprite.isMine()) {
			return;
		}
		// The first half applies the other sprite's damage to this one and the second half does
		// the reverse; a sprite with zero damage gets noDamageHit instead, so it can react to
		// contact without harming.
		boolean isDamaged = false;
		boolean isEnemyDamaged = false;
		
		// 詳細な判断は各スプライト側で
		if (sprite.mDamage > 0 && !mIsThroughDamage) {
			if (mIsNoDamage) {
				// まったくダメージを受けない場合
				playNoDamageSound(sprite);
			} else if (!isDamaging() || sprite.mIsAvoidDamageCount
					|| sprite.mIsContDamage && mDamageCount % sprite.mContDamagePitch == 0) {
				// ダメージカウントがダメージ期間内ではない or 連続ダメージON時のダメージチェックになっている
				playDamageSound(sprite);
				// A hit lands when this sprite is outside its damage period, when the attacker
				// ignores damage periods, or when the attacker deals continuous damage and this
				// sprite's damage count is a multiple of the pitch (&& binds before ||); pitch 10
				// with the default period of 20 lands again at count 10.
				damaged(sprite.mDamage, sprite);
				isDamaged = true;
			}
		} else if (sprite.mDamage == 0) {
			// The zero-damage attacker is told it touched this sprite.
			sprite.noDamageHit(this);
		}
		if (mDamage > 0 && !sprite.mIsThroughDamage) {
			// An invulnerable target gets no sound and no damage in this direction, unlike the
			// first half, which may still play a sound.
			if (sprite.mIsNoDamage) {
			} else if (!sprite.isDamaging() || mIsAvoidDamageCount
					|| mIsContDamage && sprite.mDamageCount % mContDamagePitch == 0) {
				playEnemyDamageSound(sprite);
				sprite.damaged(mDamage, this);
				isEnemyDamaged = true;
			}
		} else if (mDamage == 0) {
			noDamageHit(sprite);
		}
		// フラグON時
		if (isDamaged) {
			// The success callbacks run only after both directions are settled, so each one sees
			// both sprites' final energy.
			sprite.damageEnemy(this);
		}
		if (isEnemyDamaged) {
			damageEnemy(sprite);
		}
	}
	
	protected void burst(DrawContext g) {
		burst(g, mCount);
	}
	
	protected void burst(DrawContext g, int count) {
		// Dispatches on mBurstType: 6 and 7 draw a shrinking disc and 8 draws two stars; any other
		// type draws nothing here.
		mIsBurstDrawStarted = true;
		/* 白爆発, 黒爆発　共通処理 */
		if (mBurstType == 6 || mBurstType == 7) {
			whiteBurst(g, count);
		} else if (mBurstType == 8) {
			/* 星型 */
			int div = 5;
			int[][] points = new int[2][div * 2];
			// The star's outer radius is a fifth of the width but at least 20, and the inner
			// radius is half of that: width 200 gives 40 and 20, width 50 gives 20 and 10. Points
			// alternate outer and inner, with the first outer point at angle minus π/2.
			int r = mSizeW / 5;
			int base = 20;
			if (r < base) {
				r = base;
			}
			int r2 = r / 2;
			for (int i = 0; i < div; i++) {
				double rad = i * 2 * Math.PI / div - Math.PI / 2;
				points[0][i * 2] = (int) (r * Math.cos(rad));
				points[1][i * 2] = (int) (r * Math.sin(rad));
				points[0][i * 2 + 1] = (int) (r2 * Math.cos(rad + Math.PI / div));
				points[1][i * 2 + 1] = (int) (r2 * Math.sin(rad + Math.PI / div));
			}
			final int TIME = 15;
			// The vertical offset is a parabola in count: count 0 gives 0, count 15 gives
			// int(-22.5) = -22 and count 30 gives 0 again, so the stars rise and fall back while
			// moving count pixels to each side of mX.
			int offset = (int) ((count - TIME) * (count - TIME) * 0.1 - 225 / 10.0);
			g.translate(mX + count, mY + offset);
			// The two stars swap between yellow and pale green every 8 counts and always show
			// opposite colours; the colour follows mCount, not the count argument. Each translate
			// is undone before the next, so the second star is placed from the untranslated
			// origin.
			g.setSolidColor(mCount % 16 < 8 ? ColorRgba.YELLOW : new ColorRgba(200, 255, 200));
			g.fillPolygon(points[0], points[1]);
			g.translate(-(mX + count), -(mY + offset));
			g.translate(mX - count, mY + offset);
			g.setSolidColor(8 <= mCount % 16 ? ColorRgba.YELLOW : new ColorRgba(200, 255, 200));
			g.fillPolygon(points[0], points[1]);
			g.translate(-(mX - count), -(mY + offset));
		}
	}

	// カウント処理
	protected void damageCount() {
		// ダメージカウントの時間内
		if (mDamageCount > 0) {
			// カウント処理
			updateDamagePaint();
			// カウントアップ
			if (++mDamageCount >= mMaxDamageCount) {
				// mDamageCount runs from 1 to mMaxDamageCount - 1 and then back to 0, so with 20
				// the damage period covers 19 calls after damaged sets it to 1.
				mDamageCount = 0;
			}
		}
		// 死亡カウント処理
		if (mEnergy == 0) {
			// At zero energy the count cycles 0, 1, 2, so isDamaging flickers true two calls out
			// of three.
			mDamageCount = ++mDamageCount % 3;
		}
	}

	// 敵にダメージを与えたときに呼ばれる
	public void damageEnemy(GameSprite sprite) {
	}

	public void damaged(int damage, GameSprite sprite) {
		// getRealDamage lets subclasses scale the hit; energy is floored at 0, and setting
		// mDamageCount to 1 starts the damage period.
		damage = getRealDamage(damage, sprite);
		if ((mEnergy -= damage) < 0) {
			mEnergy = 0;
		}
		mDamageCount = 1;
		// Knockback comes from the attacker's getDamageSpeedX/Y and is added at most once per
		// frame, because move clears the flag at its start.
		if (!mIsDamageAndAddedSpeed) {
			// スピードが2回加算されることを防ぐ
			addAddSpeed(sprite.getDamageSpeedX(this), sprite.getDamageSpeedY(this));
			// これ以降の加算を防ぐ
			mIsDamageAndAddedSpeed = true;
		}
	}

	/**
	 * 死亡時に呼ばれる
	 */
	protected void deadAction() {
	}
	/**
	 * 死亡時に呼ばれる。速度を0にする必要があれば上書きのこと
	 */
	protected void deadMove() {
	}
	
	/** 死亡時に呼ばれる */
	public void die() {
		// deadAction runs only when the sprite was not already dying; mCount restarts so the dying
		// countdown and burst animation begin at 0.
		mEnergy = 0;
		if (!mIsDeading) {
			deadAction();
		}
		mIsDeading = true;
		mCount = 0;
	}
	
	/* オブジェクト消滅時に呼ばれる、画像を消す */
	@Override
	public void finalize() {
		// Calls releaseIfUncached on every non-null entry of mImages and on each entry of
		// mDamageImages; kill also calls this method directly.
		if (mImages != null) {
			for (int i = 0; i < mImages.length; i++) {
				for (int j = 0; j < mImages[i].length; j++) {
					if (mImages[i][j] != null)
						mImages[i][j].releaseIfUncached();
				}
			}
		}
		if (mDamageImages != null) {
			for (int i = mDamageImages.length - 1; i >= 0; i--) {
				mDamageImages[i].releaseIfUncached();
			}
		}
	}
	
	public double getAddSpeedX() {
		return mAddSpeedX;
	}
	public double getAddSpeedY() {
		return mAddSpeedY;
	}
	public int getBlockType() {
		return mType & ~MASK_TYPE_BLOCK;
	}
	public double getBrakeRate() {
		return mBrakeRate;
	}
	
	public int getBulletType() {
		return mType & ~MASK_TYPE_BULLET;
	}
	
	public int getCount() {
		return mCount;
	}

	public int getDamage() {
		return mDamage;
	}

	/* 補正 */
	public double getDamageSpeedX(GameSprite sprite) {
		return 0;
	}

	/* 補正 */
	public double getDamageSpeedY(GameSprite sprite) {
		return 0;
	}

	/**
	 * ダメージを受けたときの画像
	 */
	public BitmapImage[] getDamagedImage(BitmapImage[] original) {
		// Runs a TintFilter over each of the given images.
		return BitmapImageUtil.filterImages(original, new TintFilter());
	}

	protected ColorRgba getDamagingColor(int r, int g, int b, int a) {
		// Damage tint: red and green each gain 50, the larger one becomes both channels capped at
		// 255, and blue becomes 0; e.g. (100, 120, 30) gives (170, 170, 0).
		r += 50;
		g += 50;
		if (g >= r) r = g;
		if (r >= 255) r = 255;
		return new ColorRgba(r, r, 0, a);
	}

	protected ColorRgba getDamagingColor(ColorRgba color) {
		return getDamagingColor(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
	}

	/** この自分から（x,y)までの距離の2乗 */
	public double getDistance2(double x, double y) {
		// Squared distances avoid a square root; compare them with a squared radius.
		double dx = x - mRealX;
		double dy = y - mRealY;
		return dx * dx + dy * dy;
	}
	
	/** 座標値(x1, y1)から座標値（x2, y2）までの距離の2乗 */
	public double getDistance2(double x1, double y1, double x2, double y2) {
		double dx = x2 - x1;
		double dy = y2 - y1;
		return dx * dx + dy * dy;
	}
	
	/** この自分からspriteまでの距離の2乗 */
	public double getDistance2(GameSprite sprite) {
		double dx = sprite.mRealX - mRealX;
		double dy = sprite.mRealY - mRealY;
		return dx * dx + dy * dy;
	}

	public int getEnergy() {
		return mEnergy;
	}

	/* ガード率を取得する */
	public double getGuardRate(int index) {
		// Indices past the array read as 1.0.
		if (index < mGuardRate.length) {
			return mGuardRate[index];
		}
		return 1.0;
	}

	public int getMaxDamageCount() {
		return mMaxDamageCount;
	}

	public int getMaxEnergy() {
		return mMaxEnergy;
	}

	public int getMaxH() {
		return mMaxH;
	}

	public int getMaxW() {
		return mMaxW;
	}

	public double getPowerRate() {
		return mPowerRate;
	}

	public double getRad(double x, double y) {
		// atan2 of the y difference over the x difference, giving the angle in radians from this
		// sprite toward the point, in (-π, π].
		return Math.atan2(y - mRealY, x - mRealX);
	}
	public double getRad(double x1, double y1, double x2, double y2) {
		return Math.atan2(y2 - y1, x2 - x1);
	}
	public double getRad(GameSprite sprite) {
		return Math.atan2(sprite.mRealY - mRealY, sprite.mRealX - mRealX);
	}
	public double getRadToMine() {
		// Angle from this sprite's real position toward the running game's mine sprite.
		GameSprite mine = GameRegistry.getGame().getMine();
		return getRad(mRealX, mRealY, mine.mRealX, mine.mRealY);
	}
	public double getRadToMine(double x, double y) {
		GameSprite mine = GameRegistry.getGame().getMine();
		return getRad(x, y, mine.mRealX, mine.mRealY);
	}
	
	/**
	 * Hook for damage scaling; here it returns the damage unchanged.
	 */
	protected int getRealDamage(int damage, GameSprite sprite) {
		return damage;
	}

	public double getRealX() {
		return mRealX;
	}

	public double getRealY() {
		return mRealY;
	}
	public int getSizeH() {
		return mSizeH;
	}
	public int getSizeW() {
		return mSizeW;
	}
	public double getSpeed() {
		return mSpeed;
	}
	public double getSpeedX() {
		return mSpeedX;
	}
	public double getSpeedY() {
		return mSpeedY;
	}
	
	protected ColorRgba getStateColor(int r, int g, int b) {
		// While isDamaging is true, the requested colour is swapped for the damage tint.
		return isDamaging() ? getDamagingColor(r, g, b, 255) : new ColorRgba(r, g, b);
	}

	protected ColorRgba getStateColor(int r, int g, int b, int a) {
		return isDamaging() ? getDamagingColor(r, g, b, a) : new ColorRgba(r, g, b, a);
	}

	protected ColorRgba getStateColor(ColorRgba color) {
		return isDamaging() ? getDamagingColor(color) : color;
	}

	public int getX() {
		return mX;
	}

	public int getY() {
		return mY;
	}

	public void hitBlock(ExpiringSprite block) {
		
	}
	
	// 移動チェック
	public int isAttackBlocks(SynchronizedList<ExpiringSprite> block) {
		// Tests the position after this frame's steady and extra speed against each block, pushes
		// the sprite out, zeroes speed on the axis hit, and returns the index of a hit block or
		// -1. The list is walked from the end, so with several hits the lowest index is returned.
		if (mIsThroughBlock || block == null) {
			return -1;
		}
		int index = -1;
		// 移動前の状態
		double oldX = mRealX;
		double oldY = mRealY;
		double oldSpeedX = mSpeedX;
		double oldSpeedY = mSpeedY;
		double newX = mRealX + mSpeedX + mAddSpeedX;
		double newY = mRealY + mSpeedY + mAddSpeedY;
		// Half sizes use integer division before widening, so width 15 gives 7.
		double thisHalfW = mSizeW / 2;
		double thisHalfH = mSizeH / 2;
		for (int i = block.size() - 1; i >= 0; i--) {
			ExpiringSprite s = block.get(i);
			// Dead blocks are skipped unless mIsNotBlockDie is set.
			if (mIsNotBlockDie || s != null && !s.isDead()) { // 破壊済みは除外
				double blockX = s.mRealX;
				double blockY = s.mRealY;
				double blockHalfW = s.mSizeW / 2;
				double blockHalfH = s.mSizeH / 2;
				double mx = thisHalfW + blockHalfW;
				double my = thisHalfH + blockHalfH;
				// The overlap test is strict, so touching edges do not count.
				if (MathUtil.abs(newX - blockX) < mx && MathUtil.abs(newY - blockY) < my) {
					// ブロックに当たったことを通知
					hitBlock(s);
					// hitBlock and the block's onHit are both called before the position changes.
					s.onHit(this);
					// どの向きにあたったか
					final int UP = 1, DOWN = -1, RIGHT = 1, LEFT = -1, NONE = 0;
					int dx, dy;
					dx = NONE;
					dy = NONE;
					// x方向は既に重なっている：上下で当たった
					if (MathUtil.abs(mRealX - blockX) < mx) {
						dy = (blockY < mRealY) ? UP : DOWN;
					} else if (MathUtil.abs(mRealY - blockY) < my) {
						// y方向は既に重なっている：左右で当たった
						dx = (blockX < mRealX) ? RIGHT : LEFT;
					} else {
						// x方向で接するまで進んだときのy座標で判断
						double d = (MathUtil.abs(mRealX - blockX) - mx) / MathUtil.abs(mSpeedX + mAddSpeedX);
						double y = MathUtil.abs(mRealY + d * (mSpeedY + mAddSpeedY) - blockY);
						// With no vertical speed the hit counts as top or bottom; within 0.00001
						// of my it is a corner hit on both axes; y below my counts as top or
						// bottom, and anything else as a side hit.
						if (mSpeedY == 0 && mAddSpeedY == 0) {
							// 横向きへの移動で、yが0
							dy = (blockY < mRealY) ? UP : DOWN;
						} else if (MathUtil.abs(y - my) < 0.00001) {
							// 角で当たった
							dy = (blockY < mRealY) ? UP : DOWN;
							dx = (blockX < mRealX) ? RIGHT : LEFT;
						} else if (y < my) {
							dy = (blockY < mRealY) ? UP : DOWN;
						} else {
							dx = (blockX < mRealX) ? RIGHT : LEFT;
						}
					}
					// ブロックの外に押し戻す
					if (dx == RIGHT) {
						// Places the sprite edge to edge against the block, on the side it came
						// from.
						GameSprite.this.setX(blockX + blockHalfW + thisHalfW);
					} else if (dx == LEFT) {
						GameSprite.this.setX(blockX - blockHalfW - thisHalfW);
					}
					// 当たった軸の速度を0にする
					if (dx != NONE) {
						mAddSpeedX = 0.0;
						mSpeedX = 0.0;
					}
					if (dy == UP) {
						GameSprite.this.setY(blockY + blockHalfH + thisHalfH);
					} else if (dy == DOWN) {
						GameSprite.this.setY(blockY - blockHalfH - thisHalfH);
					}
					// 当たった軸の速度を0にする
					if (dy != NONE) {
						mAddSpeedY = 0.0;
						mSpeedY = 0.0;
					}
					// Later iterations overwrite this, leaving the lowest index that hit.
					index = i;
				}
			}
		}
		// 当たったブロックがある場合、移動前の状態で補正する
		if (index != -1) {
			// Both hooks get the pre-collision position and steady speed. If isNotAttackBlock
			// returns true, the position and steady speed are restored and no hit is reported,
			// though the zeroed extra speed stays zero.
			adjustAttackBlock(block.get(index), oldX, oldY, oldSpeedX, oldSpeedY);
			if (isNotAttackBlock(block.get(index), oldX, oldY, oldSpeedX, oldSpeedY)) {
				setXY(oldX, oldY);
				// 復元
				mSpeedX = oldSpeedX;
				mSpeedY = oldSpeedY;
				index = -1;
			}
		}
		return index;
	}
	
	// 攻撃対象としての判定
	public boolean isAttacked(GameSprite sprite) {
		// Requires both sprites to have energy, this sprite to have a nonzero max size, and
		// neither sprite to pass through attacks; only this sprite's max size is checked for zero.
		if (mEnergy <= 0 || sprite.mEnergy <= 0) {
			return false;
		} else if (mMaxW == 0 || mMaxH == 0) {
			return false;
		}
		if (mIsThroughAttack || sprite.mIsThroughAttack) {
			return false;
		}
		// 当たり判定チェック
		return isIntersect(sprite);
	}

	public boolean isAvoidDamageCount() {
		return mIsAvoidDamageCount;
	}

	public boolean isBlock() {
		return (mType & MASK_TYPE_BLOCK) != 0;
	}
	
	public boolean isBoss() {
		return false;
	}
	
	public boolean isBullet() {
		return (mType & MASK_TYPE_BULLET) != 0;
	}
	
	public boolean isDamaging() {
		// True during the damage period started by damaged.
		return mDamageCount != 0;
	}

	// 死亡かどうか
	public boolean isDead() {
		return isDeadOnlyMe();
	}
	
	public boolean isDeadOnlyMe() {
		// A dying sprite counts as dead only after mDeadCount counts, giving the burst that long
		// to show.
		return mIsDeading && mDeadCount <= mCount;
	}

	/* クリックが当たっているか簡易判定 */
	public boolean isHit(double x, double y) {
		// Point test with inclusive edges, against the base size when mIsHitSizeBase is set and
		// the max size otherwise; half sizes use integer division.
		if (!mIsVisible) {
			return false;
		}
		int w;
		int h;
		if (mIsHitSizeBase) {
			// ベースのサイズを使う
			w = mSizeW / 2;
			h = mSizeH / 2;
		} else {
			w = mMaxW / 2;
			h = mMaxH / 2;
		}
		boolean isHit = false;
		if (mRealX - w <= x && x <= mRealX + w) {
			if (mRealY - h <= y && y <= mRealY + h) {
				isHit = true;
			}
		}
		return isHit;
	}

	// 衝突判定
	public boolean isIntersect(GameSprite sprite) {
		// Box test on integer positions using the mean of both max sizes: max widths 20 and 30
		// give mx = 25, so x gaps from -24 to 24 intersect.
		int dx = mX - sprite.mX;
		int dy = mY - sprite.mY;
		int mx, my;
		mx = (mMaxW + sprite.mMaxW) >> 1;
		my = (mMaxH + sprite.mMaxH) >> 1;
		return -mx < dx && dx < mx && -my < dy && dy < my;
	}

	public boolean isNoDamage() {
		return mIsNoDamage;
	}

	public boolean isNoRemain() {
		return mIsNoRemain;
	}

	/**
	 * 移動補正 : trueを返すと移動前の位置と速度に戻す
	 */
	public boolean isNotAttackBlock(ExpiringSprite dead, double newX, double newY, double vx, double vy) {
		// Hook: returning true makes isAttackBlocks undo its push-out.
		return false;
	}

	public boolean isNotDieOut() {
		return mIsNotDieOut;
	}

	// カメラを考慮しても表示画面外であることを確認する
	public boolean isOut() {
		// With a camera, its position is the screen centre; without one, the screen runs from 0 to
		// the draw size. In both cases the sprite must be more than one full size past an edge to
		// count as out.
		final WidgetManager parent = GameRegistry.getGame();
		final Camera camera = parent.getViewCamera();
		final int screenW = parent.getDrawWidth();
		final int screenH = parent.getDrawHeight();
		int minX, maxX, minY, maxY;
		if (camera != null) {
			final int cameraX = (int) camera.getX();
			final int cameraY = (int) camera.getY();
			maxX = cameraX + screenW / 2 + mSizeW;
			minX = cameraX - screenW / 2 - mSizeW;
			maxY = cameraY + screenH / 2 + mSizeH;
			minY = cameraY - screenH / 2 - mSizeH;
		} else {
			minX = -mSizeW;
			maxX = screenW + mSizeW;
			minY = -mSizeH;
			maxY = screenH + mSizeH;
		}
		if (mX < minX || maxX < mX || mY < minY || maxY < mY) {
			return true;
		}
		return false;
	}

	public boolean isPaintEnergyMeter() {
		return mIsPaintEnergyMeter;
	}

	public boolean isPaintEvenIfOut() {
		return mIsPaintEvenIfOut;
	}

	public boolean isThroughAttack() {
		return mIsThroughAttack;
	}

	public boolean isThroughBlock() {
		return mIsThroughBlock;
	}
	public boolean isThroughDamage() {
		return mIsThroughDamage;
	}

	public boolean isThroughHoming() {
		return mIsThroughHoming;
	}

	public boolean isVisible() {
		return mIsVisible;
	}

	public void kill() {
		// Jumps the count to mDeadCount so isDead is true at once, skipping the burst, then
		// releases the images.
		die();
		mCount = mDeadCount;
		finalize();
	}

	// 移動
	public void move(SynchronizedList<ExpiringSprite> block) {
		// 2回ダメージを受けて、速度加算しないため
		mIsDamageAndAddedSpeed = false;
		// 死亡状態の場合（瞬間死）
		final WidgetManager parent = GameRegistry.getGame();
		// At zero energy the frame is spent dying. The first such frame moves once by the steady
		// speed, calls deadAction and marks the sprite as dying; later frames call deadMove, queue
		// the burst sound at count 0 and advance the count toward mDeadCount.
		if (mEnergy <= 0) {
			if (mIsDeading) {
				deadMove();
				// 最初のカウントで炸裂音
				if (mCount == 0) {
					parent.playSoundLater(mBurstSound);
				}
				mCount++;
			} else {
				// 瞬間的に死ぬ
				mCount = 0;
				mRealX += mSpeedX;
				mRealY += mSpeedY;
				mX = (int) mRealX;
				mY = (int) mRealY;
				// 一度死んだ
				deadAction();
				mIsDeading = true;
			}
			return;
		}
		// 退避
		mTmpX = mRealX;
		// The previous position is saved before myMove, which sets this frame's speeds.
		mTmpY = mRealY;
		// 移動
		myMove(); // まずは移動量計算
		final Camera camera = parent.getViewCamera();
		final int screenW = parent.getDrawWidth();
		final int screenH = parent.getDrawHeight();
		if (mAddSpeedX != 0) {
			if (0 < mAddSpeedX) {
				// Extra speed brakes toward zero without overshooting: 2.0 with brake 0.5 and rate
				// 1 gives 1.5, 1.0, 0.5, then 0.
				mAddSpeedX -= mBrake * mBrakeRate;
				if (mAddSpeedX < 0) {
					mAddSpeedX = 0;
				}
			} else if (mAddSpeedX < 0) {
				mAddSpeedX += mBrake * mBrakeRate;
				if (0 < mAddSpeedX) {
					mAddSpeedX = 0;
				}
			}
			// With mIsNotGoOut, extra speed that would take the integer position past the screen
			// margin, or past the camera view minus the margin, is zeroed.
			if (mIsNotGoOut) {
				int min, max;
				if (camera == null) {
					min = ExpiringSprite.getScreenMargin();
					max = screenW - ExpiringSprite.getScreenMargin();
				} else {
					// カメラ考慮
					int cameraX = (int) camera.getX();
					min = cameraX - screenW / 2 + ExpiringSprite.getScreenMargin();
					max = cameraX + screenW / 2 - ExpiringSprite.getScreenMargin();
				}
				if (mX + mAddSpeedX < min) {
					mAddSpeedX = 0;
				} else if (max < mX + mAddSpeedX) {
					mAddSpeedX = 0;
				}
			}
		}
		// The same braking and margin check, for y.
		if (mAddSpeedY != 0) {
			if (0 < mAddSpeedY) {
				mAddSpeedY -= mBrake * mBrakeRate;
				if (mAddSpeedY < 0) {
					mAddSpeedY = 0;
				}
			} else if (mAddSpeedY < 0) {
				mAddSpeedY += mBrake * mBrakeRate;
				if (0 < mAddSpeedY) {
					mAddSpeedY = 0;
				}
			}
			if (mIsNotGoOut) {
				int min, max;
				if (camera == null) {
					min = ExpiringSprite.getScreenMargin();
					max = screenH - ExpiringSprite.getScreenMargin();
				} else {
					// カメラ考慮
					int cameraY = (int) camera.getY();
					min = cameraY - screenH / 2 + ExpiringSprite.getScreenMargin();
					max = cameraY + screenH / 2 - ExpiringSprite.getScreenMargin();
				}
				if (mY + mAddSpeedY < min) {
					mAddSpeedY = 0;
				} else if (max < mY + mAddSpeedY) {
					mAddSpeedY = 0;
				}
			}
		}
		// ブロックとの衝突チェック
		isAttackBlocks(block);
		//===============================================================================
		// 座標移動
		mRealX += mSpeedX + mAddSpeedX;
		mRealY += mSpeedY + mAddSpeedY;
		// 画面外に出ない場合の移動範囲
		if (mIsNotGoOut) {
			int minX, maxX, minY, maxY;
			// These bounds keep the whole sprite inside by half its size. On a hit the extra speed
			// is zeroed, and the steady speed is stopped, reversed or kept according to mIsOutStop
			// and mIsOutReflect.
			int w = mSizeW >> 1;
			int h = mSizeH >> 1;
			if (camera == null) {
				minX = w;
				maxX = screenW - w;
				minY = h;
				maxY = screenH - h;
			} else {
				// カメラ考慮
				int cameraX = (int) camera.getX();
				int cameraY = (int) camera.getY();
				minX = cameraX - screenW / 2 + w;
				maxX = cameraX + screenW / 2 - w;
				minY = cameraY - screenH / 2 + h;
				maxY = cameraY + screenH / 2 - h;
			}
			// 左端
			if (mRealX < minX) {
				mRealX = minX;
				mAddSpeedX = 0;
				if (!mIsOutStop) {
					if (mIsOutReflect) {
						mSpeedX *= -1;
					}
				} else {
					mSpeedX = 0;
				}
			} else if (maxX < mRealX) {
				mRealX = maxX;
				mAddSpeedX = 0;
				if (!mIsOutStop) {
					if (mIsOutReflect) {
						mSpeedX *= -1;
					}
				} else {
					mSpeedX = 0;
				}
			}
			if (mRealY < minY) {
				mRealY = minY;
				mAddSpeedY = 0;
				if (!mIsOutStop) {
					if (mIsOutReflect) {
						mSpeedY *= -1;
					}
				} else {
					mSpeedY = 0;
				}
			} else if (maxY < mRealY) {
				mRealY = maxY;
				mAddSpeedY = 0;
				if (!mIsOutStop) {
					if (mIsOutReflect) {
						mSpeedY *= -1;
					}
				} else {
					mSpeedY = 0;
				}
			}
		}
		// 壁で反射する
		if (mIsReflectOutWall) {
			int minX, maxX, minY, maxY;
			// Reflection bounds use 11/20 of the size plus the screen margin, so width 40 gives
			// 22. They are tested against mX from before this frame's sync; the position is
			// clamped and the steady speed reversed.
			int mw = mSizeW * 11 / 20;
			int mh = mSizeH * 11 / 20;
			// 反射時の余白
			int margin = ExpiringSprite.getScreenMargin();
			if (camera == null) {
				minX = mw + margin;
				maxX = screenW - mw - margin;
				minY = mh + margin;
				maxY = screenH - mh - margin;
			} else {
				// カメラ考慮
				int cameraX = (int) camera.getX();
				int cameraY = (int) camera.getY();
				minX = cameraX - screenW / 2 + mw + margin;
				maxX = cameraX + screenW / 2 - mw - margin;
				minY = cameraY - screenH / 2 + mh + margin;
				maxY = cameraY + screenH / 2 - mh - margin;
			}
			if (mX < minX) {
				mRealX = minX;
				mSpeedX *= -1;
			} else if (maxX < mX) {
				mRealX = maxX;
				mSpeedX *= -1;
			}
			if (mY < minY) {
				mRealY = minY;
				mSpeedY *= -1;
			} else if (maxY < mY) {
				mRealY = maxY;
				mSpeedY *= -1;
			}
		}
		// 同期
		mX = (int) MathUtil.roundHalfUp(mRealX);
		mY = (int) MathUtil.roundHalfUp(mRealY);
		/* 画面外へ出たら消える */
		if (!mIsNotDieOut && isOut()) {
			// Leaving the view kills the sprite at once unless mIsNotDieOut is set; otherwise the
			// count advances while the sprite has energy, wrapping to 0 on overflow, and the
			// damage period ticks.
			kill();
		} else {
			// カウント
			if (mEnergy > 0 && ++mCount < 0) {
				mCount = 0;
			}
			// ダメージ表示カウント
			damageCount();
		}
	}
	public void moveSimple() {
		// 退避
		mTmpX = mRealX;
		mTmpY = mRealY;
		mRealX += mSpeedX + mAddSpeedX;
		mRealY += mSpeedY + mAddSpeedY;
		mX = (int) mRealX;
		mY = (int) mRealY;
	}

	/** 移動の実装部 */
	protected void myMove() {
	}

	protected void myPaint(DrawContext g) {
	}
	protected void mySetPhase(int phase) {
	}
	protected void mySetSubPhase(int subPhase) {
	}
	
	public void noDamageHit(GameSprite sprite) {
	}

	public void paint(DrawContext g) {
		// Skips invisible and dead sprites, and off-view ones unless mIsPaintEvenIfOut is set; the
		// matrix push and pop keep translations made by burst or myPaint from leaking to the next
		// sprite.
		if (!mIsVisible || isDead()) {
			return;
		}
		if (!mIsPaintEvenIfOut && isOut()) {
			return;
		}
		updateDrawPosition();
		// 描画状態を保存
		g.pushMatrix();
		if (mIsDeading) {
			burst(g);
		} else {
			myPaint(g);
		}
		g.popMatrix();
	}

	public void paintDamage(DrawContext g, int offsetX, int offsetY) {
		// Expects mDamageImages to be set; draws the current damage image at the given offset plus
		// the random shift, moved back by mDamageR.
		g.drawImage(mDamageImages[mDamageIdx], offsetX + mDamageDx - mDamageR, offsetY + mDamageDy - mDamageR);
	}

	public void paintEnergy(DrawContext g) {
	}

	public void paintMax(DrawContext g) {
		// Debug outlines: red for the max hit box, and blue inset by one pixel for the base size.
		g.setSolidColor(ColorRgba.RED);
		g.drawRectOutline(mDrawX - mMaxW / 2, mDrawY - mMaxH / 2, mMaxW, mMaxH);
	}

	public void paintSize(DrawContext g) {
		g.setSolidColor(ColorRgba.BLUE);
		g.drawRectOutline(mDrawX - mSizeW / 2 + 1, mDrawY - mSizeH / 2 + 1, mSizeW - 2, mSizeH - 2);
	}

	protected void playDamageSound(GameSprite sprite) {
		// The sprite's own damage sound stays silent for items and blocks.
		if (isItem() || isBlock()) {
			return;
		}
		final WidgetManager parent = GameRegistry.getGame();
		parent.playSoundLater(mDamageSound);
	}

	protected void playEnemyDamageSound(GameSprite sprite) {
		if (isItem()) {
			return;
		}
		// The target's damage sound plays only when the target is the mine sprite and this sprite
		// is not an item.
		if (!sprite.isMine()) {
			return ;
		}
		final WidgetManager parent = GameRegistry.getGame();
		parent.playSoundLater(sprite.mDamageSound);
	}

	protected void playNoDamageSound(GameSprite sprite) {
		// An invulnerable sprite still plays its damage sound when hit by the mine sprite, subject
		// to the item and block check in playDamageSound.
		if (sprite.isMine()) {
			playDamageSound(sprite);
		}
	}
	
	public void reset() {
		mIsBurstDrawStarted = false;
	}
	
	public void setAddSpeedByRadian(double rad, double speed) {
		mAddSpeedX = Math.cos(rad) * speed;
		mAddSpeedY = Math.sin(rad) * speed;
	}
	
	public void setAddSpeedX(double vx) {
		mAddSpeedX = vx;
	}
	public void setAddSpeedXY(double vx, double vy) {
		mAddSpeedX = vx;
		mAddSpeedY = vy;
	}
	public void setAddSpeedY(double vy) {
		mAddSpeedY = vy;
	}

	public void setAvoidDamageCount(boolean avoidDamageCount) {
		mIsAvoidDamageCount = avoidDamageCount;
	}

	public void setBrakeRate(double brakeRate) {
		mBrakeRate = brakeRate;
	}

	public void setBurstSound(String sound) {
		mBurstSound = sound;
	}

	public void setBurstType(int type) {
		mBurstType = type;
	}

	public void setDamage(int damage) {
		mDamage = damage;
	}

	public void setDamageSound(String damageSound) {
		mDamageSound = damageSound;
	}

	public void setEnergy(int energy) {
		mEnergy = energy;
	}

	/* ガード率をセットする */
	public void setGuardRate(int index, double rate) {
		if (index < mGuardRate.length) {
			mGuardRate[index] = rate;
		}
	}

	public void setHitSizeBase(boolean isHitSizeBase) {
		mIsHitSizeBase = isHitSizeBase;
	}
	
	public void setMaxDamageCount(int maxDamageCount) {
		mMaxDamageCount = maxDamageCount;
	}

	public void setMaxEnergy(int maxEnergy) {
		mMaxEnergy = maxEnergy;
	}

	public void setMaxH(int maxH) {
		mMaxH = maxH;
	}

	public void setMaxW(int maxW) {
		mMaxW = maxW;
	}

	public void setNoDamage(boolean isNoDamage) {
		mIsNoDamage = isNoDamage;
	}

	public void setNotDieOut(boolean isNotDieOut) {
		mIsNotDieOut = isNotDieOut;
	}

	public void setPaintEvenIfOut(boolean isDrawEvenIfOut) {
		mIsPaintEvenIfOut = isDrawEvenIfOut;
	}

	public void setPhase(int phase) {
		// The hook runs before the fields change, so it can still read the old phase; the sub
		// phase and count then restart.
		mySetPhase(phase);
		mPhase = phase;
		mSubPhase = 0;
		mCount = 0;
	}

	public void setPowerRate(double mPowerRate) {
		this.mPowerRate = mPowerRate;
	}

	public void setSizeH(int sizeH) {
		mSizeH = sizeH;
	}

	public void setSizeW(int sizeW) {
		mSizeW = sizeW;
	}

	public void setSpeedByDegree(int deg, double speed) {
		// Degrees become radians, then cos and sin are scaled by speed: 90 degrees with speed 2
		// gives about (0, 2).
		setSpeedByRadian(Math.PI * deg / 180, speed);
	}

	public void setSpeedByRadian(double rad, double speed) {
		mSpeedX = Math.cos(rad) * speed;
		mSpeedY = Math.sin(rad) * speed;
	}

	public void setSpeedX(double vx) {
		mSpeedX = vx;
	}
	
	public void setSpeedXY(double vx, double vy) {
		mSpeedX = vx;
		mSpeedY = vy;
	}
	public void setSpeedY(double vy) {
		mSpeedY = vy;
	}

	protected void setStateColor(DrawContext g, int r, int gg, int b) {
		if (isDamaging()) {
			g.setSolidColor(getDamagingColor(r, gg, b, 255));
		} else {
			g.setSolidColor(new ColorRgba(r, gg, b));
		}
	}

	protected void setStateColor(DrawContext g, int r, int gg, int b, int a) {
		if (isDamaging()) {
			g.setSolidColor(getDamagingColor(r, gg, b, a));
		} else {
			g.setSolidColor(new ColorRgba(r, gg, b, a));
		}
	}

	protected void setStateColor(DrawContext g, ColorRgba color) {
		g.setSolidColor(isDamaging() ? getDamagingColor(color) : color);
	}

	public void setSubPhase(int subPhase) {
		mySetSubPhase(subPhase);
		mSubPhase = subPhase;
		mCount = 0;
	}

	public void setThroughAttack(boolean isThroughAttack) {
		mIsThroughAttack = isThroughAttack;
	}

	public void setThroughBlock(boolean isThroughBlock) {
		mIsThroughBlock = isThroughBlock;
	}
	public void setThroughDamage(boolean isThroughDamage) {
		mIsThroughDamage = isThroughDamage;
	}

	public void setThroughHoming(boolean isThroughHoming) {
		mIsThroughHoming = isThroughHoming;
	}

	public void setVisible(boolean isVisible) {
		mIsVisible = isVisible;
	}

	public void setX(double x) {
		// The truncating cast moves negative values toward zero, so -0.5 gives 0.
		mX = (int) x;
		mRealX = x;
	}

	public void setXY(double x, double y) {
		mX = (int) x;
		mRealX = x;
		mY = (int) y;
		mRealY = y;
	}

	public void setY(double y) {
		mY = (int) y;
		mRealY = y;
	}

	protected void updateDamagePaint() {
		// ダメージが有効で、特定のカウントのときに変更する
		if (mDamageImages != null && (mCount - 1) % 3 == 0) {
			final RandomSource r = GameRegistry.getRandom();
			mDamageIdx = r.nextInt(mDamageImages.length);
			mDamageDx = r.nextSymmetric(mDamageR / 2);
			mDamageDy = r.nextSymmetric(mDamageR / 2);
		}
	}

	protected void updateDrawPosition() {
		// Draw coordinates are copied from the logical ones just before painting; subclasses can
		// override this to shift them.
		mDrawX = mX;
		mDrawY = mY;
	}

	protected void whiteBurst(DrawContext g, int count) {
		// The disc radius shrinks linearly from mSizeW to 0 over mDeadCount counts, so width 40,
		// dead count 100 and count 50 give 20; type 6 is white and 7 is black. mDeadCount must not
		// be 0.
		final int size = mSizeW * (mDeadCount - count) / mDeadCount;
		if (mBurstType == 6) {
			g.setSolidColor(ColorRgba.WHITE);
		} else if (mBurstType == 7) {
			g.setSolidColor(ColorRgba.BLACK);
		}
		g.fillOval(mDrawX - size, mDrawY - size, size * 2, size * 2);
	}
}
