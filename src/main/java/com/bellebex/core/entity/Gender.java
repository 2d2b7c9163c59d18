/*
 * Each constant carries a fixed number; Unkown carries 0.
 */
package com.bellebex.core.entity;

public enum Gender {
	Male(1),
	Female(2),
	Unkown(0);

	private int genderNo;

	private Gender(int genderNo) {
		this.genderNo = genderNo;
	}

	public int getGenderNo() {
		return genderNo;
	}
}
