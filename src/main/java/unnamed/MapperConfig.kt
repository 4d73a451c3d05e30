package unnamed

import org.modelmapper.ModelMapper
import org.modelmapper.config.Configuration

/** The configuration of the app's one shared ModelMapper. */
object MapperConfig {
    @JvmStatic
    val sharedMapper = ModelMapper()

    /**
     * Changes to this configuration affect sharedMapper for every caller.
     */
    @JvmStatic
    fun getInstance(): Configuration = sharedMapper.configuration
}
