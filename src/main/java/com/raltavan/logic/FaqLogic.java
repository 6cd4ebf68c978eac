/*
 * Builds the FAQ list by pairing two string-array resources item by item.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.R;
import com.raltavan.data.FAQInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The FAQ, read from the app's resources (questions and answers in matching order).
 */
public class FaqLogic {

	private Context context;

	public FaqLogic(Context context) {
		this.context = context;
	}

	/**
	 * Resources come from the context argument, not the field set in the constructor.
	 */
	public List<FAQInfoEntity> searchFaqList(Context context) {
		String[] questions = context.getResources().getStringArray(R.array.faq_questions);
		String[] answers = context.getResources().getStringArray(R.array.faq_answers);
		List<FAQInfoEntity> list = new ArrayList<FAQInfoEntity>();
		// Pairing stops at the shorter array, so a question without an answer, or the reverse, is
		// dropped.
		for (int i = 0; i < questions.length && i < answers.length; i++) {
			FAQInfoEntity faq = new FAQInfoEntity();
			faq.setQuestion(questions[i]);
			faq.setAnswer(answers[i]);
			list.add(faq);
		}
		return list;
	}
}
