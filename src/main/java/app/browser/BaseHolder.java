package app.browser;

public abstract class BaseHolder
{}
