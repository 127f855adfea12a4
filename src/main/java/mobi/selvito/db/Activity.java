package mobi.selvito.db;

/** A progress event: what was done with which pack, and when. */
public class Activity
{
	public enum ActivityType
	{
		START_PACK
	}

	final ActivityType type;
	final String packId;
	final long time;

	public Activity(ActivityType type, String packId, long time)
	{
		this.type = type;
		this.packId = packId;
		this.time = time;
	}
}
