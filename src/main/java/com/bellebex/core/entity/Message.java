/*
 * Message record read from JSON, where only the read flag can change after deserialization.
 * messageId is a Long, so it is null when the JSON lacks it.
 */
package com.bellebex.core.entity;

import java.util.Date;

/**
 * 站内消息，发送者以 User 表示
 */
public class Message extends BaseEntity {

	private static final long serialVersionUID = -5716318460264950227L;

	private Long messageId;
	private String content;
	private Date createdAt;
	private User sendPassport;
	private boolean readed;

	public Long getMessageId() {
		return messageId;
	}

	public String getContent() {
		return content;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public User getSendPassport() {
		return sendPassport;
	}

	public boolean isReaded() {
		return readed;
	}

	public void setReaded(boolean readed) {
		this.readed = readed;
	}
}
