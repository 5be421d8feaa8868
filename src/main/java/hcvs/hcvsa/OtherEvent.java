/*
 * Callback interface with one method that receives a web port; a Java short is signed, so a port
 * above 32767 arrives negative.
 */
package hcvs.hcvsa;

public interface OtherEvent
{
	void Return_WebPort(short web_port);
}
