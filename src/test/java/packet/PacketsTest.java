/*
 * Checks the generated protobuf classes. Zone's file descriptor must carry the package name and
 * list avatars.proto and then building.proto as dependencies. ZoneDto's avatars and buildings
 * fields, and the tutorials field of AvatarTutorials, must resolve to the message types of those
 * other files. A ZoneDto must also survive being carried as the data bytes of a Transport.Packet.
 */
package packet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.protobuf.Descriptors.FileDescriptor;
import org.junit.jupiter.api.Test;

class PacketsTest {

	@Test
	void existingDescriptorsResolve() {
		FileDescriptor zone = Zone.getDescriptor();
		assertEquals("garririx.net.packet", zone.getPackage());
		// A protobuf file descriptor lists its dependencies in the order the imports are declared.
		assertEquals("avatars.proto", zone.getDependencies().get(0).getName());
		assertEquals("building.proto", zone.getDependencies().get(1).getName());
		assertEquals(Avatars.AvatarDto.getDescriptor(),
				Zone.ZoneDto.getDescriptor().findFieldByName("avatars").getMessageType());
		assertEquals(Building.BuildingDto.getDescriptor(),
				Zone.ZoneDto.getDescriptor().findFieldByName("buildings").getMessageType());
		assertEquals("garririx.net.packet", Tutorial.getDescriptor().getPackage());
		assertEquals(Tutorial.AvatarTutorialDto.getDescriptor(),
				Tutorial.AvatarTutorials.getDescriptor().findFieldByName("tutorials").getMessageType());
	}

	@Test
	void zoneSurvivesTransport() throws Exception {
		Zone.ZoneDto zone = Zone.ZoneDto.newBuilder().setZoneId(3)
				.addAvatars(Avatars.AvatarDto.newBuilder().setId(5).setName("a").setLevel(2))
				.addBuildings(Building.BuildingDto.newBuilder().setId(7).setFractionId(1))
				.build();
		Transport.Packet packet = Transport.Packet.newBuilder().setCmd(306).setTime(1000L)
				.setData(zone.toByteString()).build();

		// The packet goes through bytes and back, and its data field stays raw bytes until it is
		// parsed as a ZoneDto on the next line.
		Transport.Packet read = Transport.Packet.parseFrom(packet.toByteArray());
		Zone.ZoneDto back = Zone.ZoneDto.parseFrom(read.getData());
		assertEquals(306, read.getCmd());
		assertEquals(1000L, read.getTime());
		// Generated messages compare by field values, so this shows that the whole zone, including
		// the nested avatar and building, survived.
		assertEquals(zone, back);
		assertEquals("a", back.getAvatars(0).getName());
		// The building id is compared as a 64-bit value.
		assertEquals(7L, back.getBuildings(0).getId());
	}
}
