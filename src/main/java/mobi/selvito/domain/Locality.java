package mobi.selvito.domain;

import java.util.Arrays;

public class Locality
{
	/** The languages of the alphabet app of the same family. */
	private static final String[] ABC_LANGUAGES = { "en", "es", "fr" };
	private final String localityKey;

	public Locality(String localityKey)
	{
		this.localityKey = localityKey;
	}

	public String getLocalityKey()
	{
		return localityKey;
	}

	public boolean isTargetLanguageOneOfABCLanguages()
	{
		return Arrays.asList(ABC_LANGUAGES).contains(localityKey);
	}
}
