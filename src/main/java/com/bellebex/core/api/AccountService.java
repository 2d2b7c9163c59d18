/*
 * Contract for account-side calls: login and a message inbox with paging and read state. Every
 * method reports failure through the checked LibException.
 */
package com.bellebex.core.api;

import com.bellebex.core.LibException;
import com.bellebex.core.Paging;
import com.bellebex.core.entity.Account;
import com.bellebex.core.entity.Message;
import com.bellebex.core.entity.User;

import java.util.List;

public interface AccountService {
	public Account login(Account account, User user) throws LibException;
	
	public List<Message> getMessageList(Paging<Message> paging) throws LibException;
	
	public Message setReaded(String id) throws LibException;
	
	public int getUnreadCount() throws LibException;
}
