/*
 * Declares a class whose main method has an empty body and does nothing.
 */
package com.belmevio.fmbconnect.fragment;

public class Snippet {

	public static void main(String[] args) {
	}
}
