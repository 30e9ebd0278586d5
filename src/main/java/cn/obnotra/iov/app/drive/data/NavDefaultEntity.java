package cn.obnotra.iov.app.drive.data;

/**
 * Row of NavVoiceAdapter asking the user to say where to go.
 */
public class NavDefaultEntity {
}
