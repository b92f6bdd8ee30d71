/*
 * Recommendation tracker contract; every member comes from BaseService.
 */
package analysis.recommend

import service.base.BaseService

interface RecommendTracker : BaseService
