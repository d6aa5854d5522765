/*
 * Chat contact whose equality, hash code and display text are all based on the username, with
 * toString showing the nick instead when one is set.
 */
package com.sydenex.youche.huanxin.dto;

import com.easemob.chat.EMContact;

/**
* 自定义的contact
*/
public class User extends EMContact{
	@Override
	public boolean equals(Object o) {
		return o == null?false:(o instanceof User)?this.getUsername().equals(((User)o).getUsername()):false;
	}

    @Override
    public int hashCode() {
        return 17 * getUsername().hashCode();
    }
    
    @Override
    public String toString() {
    	return nick == null?username:nick;
    }
}
