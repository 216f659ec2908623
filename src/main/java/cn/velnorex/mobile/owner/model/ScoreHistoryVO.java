/*
 * One day's earnings as raw strings, parsed by callers; for example, score "1250" is 12.50 yuan.
 */
package cn.velnorex.mobile.owner.model;

/**
 * 某天的收益（score 以分计）
 */
public class ScoreHistoryVO {
	private String scoreDate;// yyyyMMdd
	private String score;

	public String getScoreDate() {
		return scoreDate;
	}

	public String getScore() {
		return score;
	}
}
