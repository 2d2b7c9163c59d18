/*
 * Chained hash builder starting at 17; each append sets the hash to 31 × hash + the value's hash,
 * with null counting as 0. appendInt(1) then appendInt(2) gives 16370, so call order matters.
 */
package com.bellebex.core.util;

/**
 * 按字段依次累加哈希值，每次 getInstance() 得到一个新的累加器。
 */
public class HashCodeHelper {
	private int hashCode = 17;

	public static HashCodeHelper getInstance() {
		return new HashCodeHelper();
	}

	public HashCodeHelper appendString(String value) {
		hashCode = 31 * hashCode + (value == null ? 0 : value.hashCode());
		return this;
	}

	public HashCodeHelper appendInt(int value) {
		hashCode = 31 * hashCode + value;
		return this;
	}

	public HashCodeHelper appendLong(Long value) {
		hashCode = 31 * hashCode + (value == null ? 0 : value.hashCode());
		return this;
	}

	public int getHashCode() {
		return hashCode;
	}
}
