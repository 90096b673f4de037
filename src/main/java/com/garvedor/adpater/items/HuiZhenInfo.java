package com.garvedor.adpater.items;

/**
 * One consultation: the patient's question, the doctor's answer ("" while unanswered) and its
 * huizhenshiId.
 */
public class HuiZhenInfo {

	public String Qustion;
	public String Answer;
	public String Id;

	public String getQustion() {
		return Qustion;
	}

	public void setQustion(String qustion) {
		Qustion = qustion;
	}

	public String getAnswer() {
		return Answer;
	}

	public void setAnswer(String answer) {
		Answer = answer;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}
}
