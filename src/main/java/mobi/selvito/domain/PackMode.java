/*
 * Tells whether play covers the chosen pack or all active packs together.
 */
package mobi.selvito.domain;

public enum PackMode
{
	NORMAL, ALLPACKS
}
