package app.model;

public final class Setting
{
	public String label;
	public boolean enabled;
}
