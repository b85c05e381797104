/*
 * Splits a bill between a group of men and women in whole multiples of a rounding unit. Callers
 * set the counts, the total, the women's share type and the unit, then call calc, which fills the
 * per-person amounts that the getters read back. The women's amount is fixed first and the men
 * cover what remains, with some men paying one extra unit so the collected sum reaches the total.
 * getSougakuShiharai and getOtsuri then report the collected sum and how far it exceeds the total.
 */
package jp.co.calvelia.android.warikanlib;

import java.io.Serializable;

/**
 * 合コンモード用クラス
 *
 */
public class GoukonWarikan implements Serializable
{
	/**
	 * シリアルバージョンID
	 */
	private static final long serialVersionUID = 5585837110997799094L;

	// 女性支払い３分の１指定
	private static final int GIRL_SHIHARAI_33P = 0;

	// 女性支払い半分指定
	private static final int GIRL_SHIHARAI_50P = 1;

	// 男性人数
	private int ninzuuBoy = 0;

	// 女性人数
	private int ninzuuGirl = 0;

	// 総額
	private int sougaku = 0;

	// 女性支払い割合
	private int girlShiharaiType = GIRL_SHIHARAI_50P;

	// 丸める金額
	private int marume = 500;

	// 男性支払い額１
	private int shiharaiBoy1 = 0;
	
	// 男性支払い額２（丸め分多く支払う）
	private int shiharaiBoy2 = 0;
	
	// 男性人数１
	private int ninzuuBoy1 = 0;
	
	// 男性人数２（丸め分多く支払う）
	private int ninzuuBoy2 = 0;
	
	// 女性支払い額
	private int shiharaiGirl = 0;

	/**
	 * コンストラクタ
	 */
	public GoukonWarikan()
	{
	}

	/**
	 * 男性人数取得
	 * @return　男性人数
	 */
	public int getNinzuuBoy()
	{
		return ninzuuBoy;
	}

	/**
	 * 女性人数取得
	 * @return　女性人数
	 */
	public int getNinzuuGirl()
	{
		return ninzuuGirl;
	}

	/**
	 * 総額取得
	 * @return　総額
	 */
	public int getSougaku()
	{
		return sougaku;
	}

	/**
	 * 女性支払い種類取得
	 * @return 女性支払い種類
	 */
	public int getGirlShiharaiType()
	{
		return girlShiharaiType;
	}

	/**
	 * 丸める金額取得
	 * @return　丸める金額
	 */
	public int getMarume()
	{
		return marume;
	}
	
	/**
	 * 男性支払い額１取得
	 * @return 男性支払い額１
	 */
	public int getShiharaiBoy1()
	{
		return shiharaiBoy1;
	}

	
	/**
	 * 男性支払い額２取得
	 * @return 男性支払い額２
	 */
	public int getShiharaiBoy2()
	{
		return shiharaiBoy2;
	}

	
	/**
	 * 男性人数１取得
	 * @return 男性人数１
	 */
	public int getNinzuuBoy1()
	{
		return ninzuuBoy1;
	}

	
	/**
	 * 男性人数２取得
	 * @return 男性人数２
	 */
	public int getNinzuuBoy2()
	{
		return ninzuuBoy2;
	}
	
	
	/**
	 * 女性支払い額取得
	 * @return 女性支払い額
	 */
	public int getShiharaiGirl()
	{
		return shiharaiGirl;
	}

	/**
	 * 男性人数設定
	 * @param ninzuuBoy 男性人数
	 */
	public void setNinzuuBoy(int ninzuuBoy)
	{
		this.ninzuuBoy = ninzuuBoy;
	}

	/**
	 * 女性人数設定
	 * @param ninzuuGirl 女性人数
	 */
	public void setNinzuuGirl(int ninzuuGirl)
	{
		this.ninzuuGirl = ninzuuGirl;
	}

	/**
	 * 総額設定
	 * @param sougaku 総額
	 */
	public void setSougaku(int sougaku)
	{
		this.sougaku = sougaku;
	}

	/**
	 * 女性支払い種類設定
	 * @param girlShiharaiType 女性支払い種類
	 */
	public void setGirlShiharaiType(int girlShiharaiType)
	{
		this.girlShiharaiType = girlShiharaiType;
	}

	/**
	 * 丸める金額設定
	 * @param marume 丸める金額
	 */
	public void setMarume(int marume)
	{
		this.marume = marume;
	}

	/**
	 * 計算処理
	 */
	public void calc()
	{
		// Leaves earlier results unchanged when any input is zero, which also keeps the divisions
		// below from dividing by zero.
		if (this.ninzuuBoy == 0 || this.ninzuuGirl == 0 || this.sougaku == 0
				|| this.marume == 0)
		{
			// １つでも０の場合、処理しない
			return;
		}

		switch (this.girlShiharaiType)
		{
		case GIRL_SHIHARAI_33P:
		case GIRL_SHIHARAI_50P:
			// 女性が支払う金額を求める。
			float tmp = 0;
			if (this.girlShiharaiType == GIRL_SHIHARAI_33P)
			{
				tmp = 3;
			}

			if (this.girlShiharaiType == GIRL_SHIHARAI_50P)
			{
				tmp = 2;
			}
			// Each man weighs as tmp women: with the half type, 3 men, 2 women, total 10000 and
			// unit 500, the share is 10000 / (3*2+2) = 1250, floored to a multiple of 500 it gives
			// 1000.
			this.shiharaiGirl = ((int) (this.sougaku / (this.ninzuuBoy * tmp + this.ninzuuGirl)))
					/ this.marume * this.marume;
			break;
		default:
			// Any other type value is used directly as the amount each woman pays.
			this.shiharaiGirl = girlShiharaiType;
			break;
		}

		// 男性が支払う金額を求める。
		int tmpShiharaiBoy = this.sougaku - (this.shiharaiGirl * this.ninzuuGirl);
		// The men's remainder is split evenly and floored to the unit; in the example, (10000 -
		// 2*1000) / 3 = 2666, floored to 2500.
		tmpShiharaiBoy = tmpShiharaiBoy / this.ninzuuBoy / this.marume
							* this.marume;
		// nokori is what the floored amounts leave uncovered, here 10000 - 3*2500 - 2*1000 = 500.
		int nokori = this.sougaku - this.ninzuuBoy * tmpShiharaiBoy
								- this.shiharaiGirl * this.ninzuuGirl;
		// Ceiling division by the unit gives how many men pay one extra unit, here (500 + 499) /
		// 500 = 1.
		int nokoriNinzuu = (this.marume + nokori - 1) / this.marume;
		if (nokoriNinzuu == 0)
		{
			this.shiharaiBoy1 = tmpShiharaiBoy;
			this.ninzuuBoy1 = this.ninzuuBoy;
			this.shiharaiBoy2 = 0;
			this.ninzuuBoy2 = 0;
		}
		else
		{
			// In the example 2 men pay 2500 and 1 man pays 3000, collecting exactly 10000.
			this.shiharaiBoy1 = tmpShiharaiBoy;
			this.ninzuuBoy1 = this.ninzuuBoy - nokoriNinzuu;
			this.shiharaiBoy2 = this.marume + tmpShiharaiBoy;
			this.ninzuuBoy2 = nokoriNinzuu;
		}
	}

	/**
	 * 総額支払い取得
	 * @return 総額支払い
	 */
	public int getSougakuShiharai()
	{
		return (this.ninzuuBoy1 * this.shiharaiBoy1)
				+ (this.ninzuuBoy2 * this.shiharaiBoy2)
				+ (this.ninzuuGirl * this.shiharaiGirl);
	}

	/**
	 * おつり取得
	 * @return おつり
	 */
	public int getOtsuri()
	{
		// Positive when rounding up collects more than the total; zero in the worked example.
		return this.getSougakuShiharai() - this.sougaku;
	}

}
