package hcvs.hcvca.bean;

import java.io.Serializable;

/**
 * Serializable record of one meeting user, as the native side returns it.
 */
public class MeetingUserInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
}
