/*
 * Robolectric tests for HCVSA's line protocol against a Loopback server. The client logs in with
 * one text line. Each line the server sends is a callback name followed by space-separated fields
 * with %20 for spaces; HCVSA parses it and passes it to the matching listener, turning several
 * lines into bean objects. The tests cover field mapping and the routing to each listener,
 * whiteboard lines that are dropped until the whiteboard module is fetched, lines that are skipped
 * when they are unknown or malformed, and a refused connection.
 */
package hcvs.hcvsa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import hcvs.Loopback;
import hcvs.Recorder;
import hcvs.hcvca.bean.Channel;
import hcvs.hcvca.bean.Depart;
import hcvs.hcvca.bean.Device;
import hcvs.hcvca.bean.GroupMember;
import hcvs.hcvca.bean.PathRecord;
import hcvs.hcvca.bean.User;
import hcvs.hcvca.bean.VirtualNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class HCVSASessionTest
{
	@Test
	public void serverLinesReachListenersWithBeansMapped() throws Exception
	{
		try (Loopback server = new Loopback())
		{
			HCVSA hcvsa = new HCVSA();
			Recorder meeting = new Recorder(), monitor = new Recorder(), map = new Recorder(), session = new Recorder();
			hcvsa.setMeetingEventListener(meeting.listener(MeetingEvent.class));
			hcvsa.setMonitorEventListener(monitor.listener(MonitorEvent.class));
			hcvsa.setMapEventListener(map.listener(MapEvent.class));
			hcvsa.setUserSessionEventListener(session.listener(UserSessionEvent.class));

			// OnCMSCreate returns 0 once connected, and the space in the user name is sent as %20
			// in the LOGIN line.
			assertEquals(0, hcvsa.OnCMSCreate("127.0.0.1", server.port(), "guest user", "pw"));
			Socket link = server.accept();
			assertEquals("LOGIN guest%20user pw", Loopback.readLine(link));

			Loopback.send(link, "OnCMSReturnUser 7 3 2 13800000000 Li%20Lei");
			Loopback.send(link, "OnCMSReturnDevice 11 1 5 2 0 4 113.5 22.5 1 9 Gate true");
			Loopback.send(link, "OnCMSReturnChannel 21 2 11 1 8080 3 113.5 22.5 1 9 Cam1");
			Loopback.send(link, "OnCMSReturnDepart 4 1 Sales 12");
			Loopback.send(link, "OnCMSReturnNode 30 1 Root 6 9");
			Loopback.send(link, "ReturnPathRecordPosition 1 7 5 2 1.5,2.5 3.5,4.5 90,180");
			Loopback.send(link, "ReturnGroupUserInfo 3 7 2 1 Boss");
			Loopback.send(link, "UserInviteMyJoinMeeting 9 Li%20Lei 42 Weekly");
			// Only the last line is awaited; the checks below rely on the earlier lines having
			// been delivered already.
			Loopback.await(() -> meeting.heard("UserInviteMyJoinMeeting"));

			// Users and departments go to the meeting listener; devices, channels and nodes go to
			// the monitor listener.
			User user = (User) meeting.args("OnCMSReturnUser")[0];
			assertEquals(7, user.getId());
			assertEquals(3, user.getType());
			assertEquals(2, user.getDepartid());
			// The %20 in the line is decoded back to a space.
			assertEquals("Li Lei", user.getName());

			Device device = (Device) monitor.args("OnCMSReturnDevice")[0];
			assertEquals(11, device.getId());
			assertEquals(1, device.getType());
			assertEquals(5, device.getParentid());
			assertEquals(2, device.getSubport());
			assertEquals(0, device.getState());
			assertEquals(4, device.getChannel_number());
			assertEquals(113.5, device.getMap_jing(), 0);
			assertEquals(22.5, device.getMap_wei(), 0);
			assertEquals(9, device.getMap_id());
			assertEquals("Gate", device.getName());

			Channel channel = (Channel) monitor.args("OnCMSReturnChannel")[0];
			assertEquals(21, channel.getId());
			assertEquals(11, channel.getParentid());
			assertEquals(8080, channel.getThirdport());
			assertEquals(3, channel.getOrderno());
			assertEquals(1, channel.getMap_type());
			assertEquals(9, channel.getMap_id());
			assertEquals(113.5, channel.getMap_jing(), 0);
			assertEquals("Cam1", channel.getName());

			Depart depart = (Depart) meeting.args("OnCMSReturnDepart")[0];
			assertEquals(4, depart.getId());
			assertEquals(12, depart.getUser_number());

			VirtualNode node = (VirtualNode) monitor.args("OnCMSReturnNode")[0];
			assertEquals(6, node.getDevice_number());
			assertEquals(9, node.getChannel_number());

			// Each comma list holds one field for every position: the second position takes 2.5,
			// 4.5 and 180 from the second entry of each list.
			PathRecord path = (PathRecord) map.args("ReturnPathRecordPosition")[0];
			assertEquals(2, path.getPositions().size());
			assertEquals(7, path.getPositions().get(1).getId());
			assertEquals(2.5, path.getPositions().get(1).getMap_jing(), 0);
			assertEquals(4.5, path.getPositions().get(1).getMap_wei(), 0);
			assertEquals(180, path.getPositions().get(1).getDirection());
			assertEquals(5, path.getSn());

			// Group member lines go to the user session listener.
			GroupMember member = (GroupMember) session.args("ReturnGroupUserInfo")[0];
			assertEquals(3, member.getGroupid());
			assertEquals(7, member.getUserid());
			assertEquals(2, member.getUser_type());
			assertEquals(1, member.getRight());
			assertEquals("Boss", member.getRename());

			// The listener gets 42, Weekly and then the name, an order unlike the line's; the
			// leading 9 is not passed on.
			assertArrayEquals(new Object[]{42, "Weekly", "Li Lei"}, meeting.args("UserInviteMyJoinMeeting"));

			hcvsa.OnCMSDestroy();
			// OnCMSDestroy closes the connection, so the server's read reaches end of stream and
			// gives null.
			assertNull(Loopback.readLine(link));
		}
	}

	@Test
	public void whiteBoardLinesNeedTheModule() throws Exception
	{
		try (Loopback server = new Loopback())
		{
			HCVSA hcvsa = new HCVSA();
			Recorder board = new Recorder(), system = new Recorder();
			hcvsa.setWhiteBoardEventListner(board.listener(WhiteBoardEvent.class));
			hcvsa.setCMSSystemEventListener(system.listener(SystemEvent.class));
			// OnCMSCreate2 adds its extra port to the LOGIN line.
			hcvsa.OnCMSCreate2("127.0.0.1", server.port(), "s", "p", 8080);
			Socket link = server.accept();
			assertEquals("LOGIN s p 8080", Loopback.readLine(link));

			Loopback.send(link, "UserMoveObject 1 2 3 4");
			Loopback.send(link, "OnCMSLoginStatus 1");
			// Waiting for the later login-status line shows the earlier UserMoveObject line was
			// read and dropped, because the whiteboard module had not yet been fetched.
			Loopback.await(() -> system.heard("OnCMSLoginStatus"));
			assertFalse(board.heard("UserMoveObject"));

			// Fetching the whiteboard module turns on delivery of whiteboard lines from this
			// point.
			hcvsa.getWhiteBoardMoudle();
			Loopback.send(link, "UserShowPoint 5 true");
			Loopback.await(() -> board.heard("UserShowPoint"));
			assertArrayEquals(new Object[]{5, true}, board.args("UserShowPoint"));
			// The line dropped earlier is not delivered later.
			assertFalse(board.heard("UserMoveObject"));
			hcvsa.OnCMSDestroy();
		}
	}

	@Test
	public void badLinesAreSkipped() throws Exception
	{
		try (Loopback server = new Loopback())
		{
			HCVSA hcvsa = new HCVSA();
			Recorder system = new Recorder(), control = new Recorder();
			hcvsa.setCMSSystemEventListener(system.listener(SystemEvent.class));
			hcvsa.setMeetingControlEventListener(control.listener(MeetingControlEvent.class));
			hcvsa.OnCMSCreate("127.0.0.1", server.port(), "s", "p");
			Socket link = server.accept();
			Loopback.readLine(link);
			// The unknown name, the extra field, the non-numeric and non-boolean values and the
			// too-short line must all be skipped without stopping the reader.
			Loopback.send(link, "NoSuchCallback 1");
			Loopback.send(link, "OnCMSLoginResult 1 2");
			Loopback.send(link, "OnCMSLoginResult x");
			Loopback.send(link, "OnVideoLoop maybe");
			Loopback.send(link, "OnReturnWindowInfo 1");
			Loopback.send(link, "OnCMSLoginResult 4");
			Loopback.await(() -> system.heard("OnCMSLoginResult"));
			// Only the final well-formed line reaches the system listener, and nothing reaches the
			// meeting control listener.
			assertEquals(1, system.calls.size());
			assertArrayEquals(new Object[]{4}, system.args("OnCMSLoginResult"));
			assertEquals(0, control.calls.size());
			hcvsa.OnCMSDestroy();
		}
	}

	@Test
	public void refusedPortGivesAnError() throws Exception
	{
		// Connecting to a port with no listener must give a non-zero result.
		assertNotEquals(0, new HCVSA().OnCMSCreate("127.0.0.1", Loopback.closedPort(), "s", "p"));
	}
}
