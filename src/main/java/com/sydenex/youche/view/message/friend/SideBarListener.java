/*
 * Callbacks: an index on down and move, and a signal on up.
 */
package com.sydenex.youche.view.message.friend;

public interface SideBarListener {

	public void seteventDownAndMove(int indexx);

	public void seteventUP();
}
