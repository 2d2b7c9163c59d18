/*
 * Declares no fields; each subclass keeps its own serialVersionUID so its serialized form stays
 * compatible.
 */
package com.bellebex.core.entity;

import java.io.Serializable;

/**
 * 实体基类：可序列化，界面之间作为 Intent extra 传递。
 */
public abstract class BaseEntity implements Serializable {

	private static final long serialVersionUID = 2215706207376473416L;
}
