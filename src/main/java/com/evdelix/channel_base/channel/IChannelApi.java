package com.evdelix.channel_base.channel;

/**
 * What a channel offers the pay manager (ChannelPayManager.init); this channel adds nothing.
 */
public interface IChannelApi {
}
