/*
 * Holds one FAQ entry as a serializable pair of question and answer strings, each null until its
 * setter is called.
 */
package com.raltavan.data;

import java.io.Serializable;

/**
 * One question of the FAQ with its answer.
 */
public class FAQInfoEntity implements Serializable {

	private String question;
	private String answer;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
