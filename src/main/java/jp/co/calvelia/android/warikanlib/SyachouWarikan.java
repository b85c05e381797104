/*
 * Holds the inputs for splitting sougaku among syachouNinzuu people, buchouNinzuu people and the
 * rest of ninzuu, and calc turns them into per-person payments truncated to multiples of marume.
 * Callers set the counts, sougaku and marume, may shift tsuika with incrementTsuika and
 * decrementTsuika, then call calc before reading the Shiharai getters or getSougakuShiharai. In
 * each group, payment 1 is for the one member who also carries any leftover, and payment 2 is for
 * the group's other members.
 */
package jp.co.calvelia.android.warikanlib;

import java.io.Serializable;

public class SyachouWarikan implements Serializable {
	private static final long serialVersionUID = -4013594518303519531L;

	private int ninzuu = 0;
	private int sougaku = 0;
	private int syachouNinzuu = 0;
	private int buchouNinzuu = 0;

	private int syachouShiharai1 = 0;
	private int syachouShiharai2 = 0;
	private int buchouShiharai1 = 0;
	private int buchouShiharai2 = 0;
	private int hirashainShiharai1 = 0;
	private int hirashainShiharai2 = 0;

	private int tsuika = 0;

	private int marume;

	public int getNinzuu(){ return ninzuu; }
	public int getSougaku(){ return sougaku; }
	public int getSyachouNinzuu(){ return syachouNinzuu; }
	public int getBuchouNinzuu(){ return buchouNinzuu; }
	public int getSyachouShiharai1(){ return syachouShiharai1; }
	public int getSyachouShiharai2(){ return syachouShiharai2; }
	public int getBuchouShiharai1(){ return buchouShiharai1; }
	public int getBuchouShiharai2(){ return buchouShiharai2; }
	public int getHirashainShiharai1(){ return hirashainShiharai1; }
	public int getHirashainShiharai2(){ return hirashainShiharai2; }
	public int getTsuika(){ return tsuika; }
	public int getMarume(){ return marume; }

	public void setNinzuu(int n){ ninzuu = n; }
	public void setSougaku(int n){ sougaku = n; }
	public void setSyachouNinzuu(int n){ syachouNinzuu = n; }
	public void setBuchouNinzuu(int n){ buchouNinzuu = n; }
	public void setSyachouShiharai1(int n){ syachouShiharai1 = n; }
	public void setSyachouShiharai2(int n){ syachouShiharai2 = n; }
	public void setBuchouShiharai1(int n){ buchouShiharai1 = n; }
	public void setBuchouShiharai2(int n){ buchouShiharai2 = n; }
	public void setHirashainShiharai1(int n){ hirashainShiharai1 = n; }
	public void setHirashainShiharai2(int n){ hirashainShiharai2 = n; }
	public void setTsuika(int n){ tsuika = n; }
	public void setMarume(int n){ marume = n; }

	/**
	 * Clamps to 0 when the two named counts exceed ninzuu, so calc and getSougakuShiharai never
	 * use a negative count here.
	 */
	public int getHirasyainNinzuu(){
		int hira = ninzuu - syachouNinzuu - buchouNinzuu;
		if ( hira < 0 ){
			hira = 0;
		}
		return hira;
	}

	public void incrementTsuika(){
		// Each tsuika step moves zeninBun by marume*ninzuu, so the bound keeps it inside
		// 0..sougaku, e.g. 10000/(100*2*4)=12 steps, 4800 at most.
		int max = ninzuu > 0 ? sougaku / (marume*2*ninzuu) : 0;
		if ( tsuika < max ) {
			++tsuika;
		}
	}

	public void decrementTsuika(){
		// Mirrors incrementTsuika: negative steps move zeninBun toward 0, within the same step
		// bound.
		int min = ninzuu > 0 ? -sougaku / (marume*2*ninzuu) : 0;
		if ( tsuika > min ) {
			--tsuika;
		}
	}

	public void calc(){
		int a1=0,a2=0,a3=0;
		// Half of sougaku is spread over everyone, shifted by tsuika steps and clamped to
		// 0..sougaku. The rest is halved: one half goes to syachou and buchou together, the other
		// half to syachou alone.
		double zeninBun = sougaku / 2.0 + tsuika*marume*ninzuu;
		if( zeninBun > sougaku ) { zeninBun = sougaku; }
		if( zeninBun < 0.0 ) { zeninBun = 0.0; }
		double eraiHitoBun = (sougaku - zeninBun) / 2.0;
		double syachouBun = (sougaku - zeninBun)/ 2.0;

		if ( ninzuu > 0 ){
			a1 = (int)(zeninBun / ninzuu);
		}
		if ( (buchouNinzuu+syachouNinzuu) > 0 ){
			a2 = (int)(eraiHitoBun / (buchouNinzuu+syachouNinzuu));
		}else{
			// With neither syachou nor buchou, their half goes back into the per-person share of
			// everyone.
			a1 += (int)(eraiHitoBun / ninzuu);
		}
		if ( syachouNinzuu > 0 ){
			a3 = (int)(syachouBun / syachouNinzuu);
		}else{
			a1 += (int)(syachouBun / ninzuu);		
		}

		// Each group's amount adds up the shares of the groups below it and is truncated down to a
		// multiple of marume. Example: sougaku 10000, ninzuu 4, one syachou, one buchou, marume
		// 100, tsuika 0 give a1 1250, a2 1250 and a3 2500, so d1 1200, d2 2500 and d3 5000.
		int d1 = a1 /marume*marume;
		int d2 = (a1+a2)/marume*marume;
		int d3 = (a1+a2+a3)/marume*marume;
		// hasuu is the part left unpaid after truncation: 10000-(2*1200+2500+5000)=100 in the
		// example.
		int hasuu = sougaku - (this.getHirasyainNinzuu()*d1 + buchouNinzuu*d2 + syachouNinzuu*d3);

		// The leftover goes to exactly one person: a syachou if there is one, otherwise a buchou,
		// otherwise someone from the rest, so the syachou in the example pays 5100.
		hirashainShiharai1 = (syachouNinzuu + buchouNinzuu == 0) ? d1+hasuu : d1;
		hirashainShiharai2 = d1;
		buchouShiharai1 = (buchouNinzuu > 0 && syachouNinzuu==0) ? d2+hasuu : d2;
		buchouShiharai2 = d2;
		syachouShiharai1 = (syachouNinzuu > 0) ? d3+hasuu : d3;
		syachouShiharai2 = d3;
	}
	
	public int getSougakuShiharai(){
		// Adds one payment 1 and count-1 payment 2 amounts per group. When a group is empty and
		// another group is not, its two payments are equal, so its term cancels to 0.
		return syachouShiharai1+(syachouNinzuu-1)*syachouShiharai2 + buchouShiharai1+(buchouNinzuu-1)*buchouShiharai2 + hirashainShiharai1+(this.getHirasyainNinzuu()-1)*hirashainShiharai2;
	}
	
	/**
	 * Positive when the summed payments exceed sougaku, negative when they fall short.
	 */
	public int getOtsuri(){
		return getSougakuShiharai() - sougaku;
	}

}
