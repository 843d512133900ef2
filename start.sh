#!/usr/bin/env bash
# Starts the app under Robolectric (the host) with the stand-in server:
#   bash start.sh [ActivityClass] [name=value|name:i=1|name:b=true ...]
cd "$(dirname "$0")"
args=(-q -B test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false)
[ -n "$1" ] && args+=("-Dactivity=$1")
shift
extras=$(IFS=,; echo "$*")
[ -n "$extras" ] && args+=("-Dextras=$extras")
mvn "${args[@]}" | sed 's/\x1b\[[0-9;]*m//g' | grep '^host:\|^text:'
