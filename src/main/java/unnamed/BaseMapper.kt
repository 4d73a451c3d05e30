package unnamed

import org.modelmapper.ModelMapper

/** Maps a [D] to a [M]; by default ModelMapper copies the matching properties. */
abstract class BaseMapper<M, D>(private val modelClass: Class<M>, dtoClass: Class<D>) {
    /**
     * One mapper per instance; subclasses can configure it through mapper.
     */
    val modelMapper = ModelMapper()
    val mapper: ModelMapper get() = modelMapper

    open fun map(dto: D): M = modelMapper.map(dto, modelClass)
}
