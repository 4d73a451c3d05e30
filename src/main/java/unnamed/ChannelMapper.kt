/*
 * Turns a ChannelDto into a Channel by hand. It copies the scalar fields and rebuilds each
 * optional push, email or SMS config only when the DTO carries one.
 */
package unnamed

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ChannelMapper @Inject constructor() : BaseMapper<Channel, ChannelDto>(Channel::class.java, ChannelDto::class.java) {

    init {
        // Enable three mapper configuration options
        modelMapper.configuration.setFieldMatchingEnabled(true)
        modelMapper.configuration.setSkipNullEnabled(true)
        modelMapper.configuration.setAmbiguityIgnored(true)
    }

    override fun map(channelDto: ChannelDto): Channel {
        val id = channelDto.id
        val name = channelDto.name
        val description = channelDto.description
        val groupId = channelDto.groupId
        // Priority is stored as its number, not as the DTO's priority object.
        val priority = channelDto.priority.number
        val enabled = channelDto.enabled
        // A null config in the DTO stays null in the Channel rather than becoming a disabled
        // config; the same holds for email and SMS below.
        val pushConfig = channelDto.pushConfig?.let { PushConfig(it.enabled, it.topic) }
        val emailConfig = channelDto.emailConfig?.let { EmailConfig(it.enabled) }
        val smsConfig = channelDto.smsConfig?.let { SmsConfig(it.enabled, it.ids) }
        return Channel(id, groupId, name, description, enabled, priority, smsConfig, emailConfig, pushConfig)
    }
}
